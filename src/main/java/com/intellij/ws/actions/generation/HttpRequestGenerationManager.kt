/*
 * Generates HTTP requests from URL and method descriptions into one shared scratch .http file and
 * then walks the user through choosing methods, hosts and placeholder values in its editor.
 * generateRequestsInHttpEditor drives the flow on the UI thread in a coroutine: it logs usage,
 * finds or creates the scratch file, opens it and waits for its editor and notification panel, and
 * then handles each generation request in turn. For each request, generateRequests writes request
 * text into a throwaway parsed file and copies the resulting blocks into the real file, and smart
 * pointers to the inserted targets are gathered across the loop. After the loop, placeholder
 * replacement runs once over every request that still resolves.
 */
package com.intellij.ws.actions.generation

import com.intellij.ide.scratch.ScratchFileService
import com.intellij.ide.scratch.ScratchRootType
import com.intellij.internal.statistic.eventLog.FeatureUsageData
import com.intellij.internal.statistic.service.fus.collectors.FUCounterUsageLogger
import com.intellij.openapi.application.AppUIExecutor
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.coroutineDispatchingContext
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.RuntimeExceptionWithAttachments
import com.intellij.openapi.editor.EditorModificationUtil
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.getElementType
import com.intellij.ws.http.request.HttpRequestLanguage
import com.intellij.ws.http.request.HttpRequestPsiFactory
import com.intellij.ws.http.request.HttpRequestPsiFile
import com.intellij.ws.http.request.notification.HttpClientNotificationPanelProvider
import com.intellij.ws.http.request.psi.HttpRequest
import com.intellij.ws.http.request.psi.HttpRequestBlock
import com.intellij.ws.http.request.psi.HttpRequestElementTypes
import com.intellij.ws.http.request.psi.HttpRequestTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class HttpRequestGenerationManager(val project: Project) {

  fun generateRequestsInHttpEditor(generationRequests : List<HttpRequestUrlsGenerationRequest>) {
    // Callers must pass at least one generation request.
    LOG.assertTrue(generationRequests.isNotEmpty())
    val executor = AppUIExecutor.onUiThread()
    // The coroutine runs on the UI thread, so editor and PSI access happens there, and the
    // suspending steps (opening the editor, waiting for the panel) pause without blocking it.
    CoroutineScope(coroutineDispatchingContext(executor)).launch {
      countStatistics(generationRequests)
      val file = createFile() ?: return@launch
      val fileEditor = loadEditor(file)
      val currentEditor = (fileEditor as? TextEditor)?.editor ?: return@launch
      // Generation stops here if the editor refuses writing, for example when it is read-only.
      if(!EditorModificationUtil.requestWriting(currentEditor)) return@launch
      waitForNotificationPanel(fileEditor)
      val requestPointers = mutableListOf<SmartPsiElementPointer<HttpRequestTarget>>()
      for (generationRequest in generationRequests) {
        // A single URL gets a request line without a method, and the method is picked
        // interactively below. With several URLs, every method of every URL becomes its own
        // request, so two URLs with GET and POST each give four requests.
        val genOnlyOneRequest = generationRequest.urls.size == 1
        // Each generation request is inserted as one named write command. A null result, meaning
        // the file is not an HttpRequestPsiFile, ends the whole coroutine.
        val requestTargetsPointers = WriteCommandAction.writeCommandAction(project).withName(COMMAND_NAME).compute<List<SmartPsiElementPointer<HttpRequestTarget>>?, Exception> {
          getPsiFile(file)?.let { existingPsiFile ->
            generateRequests(generationRequest.urls, existingPsiFile, !genOnlyOneRequest).map { SmartPointerManager.createPointer(it) }
          }
        } ?: return@launch
        // If any pointer has lost its element, an error is logged with the URLs attached and
        // generation is abandoned. Text inserted in earlier iterations stays in the file.
        val requestTargets = requestTargetsPointers.map {
          it.element ?: run {
            val attachment = Attachment("requests-to-generate.txt", generationRequest.urls.joinToString("\n") { it.toString() })
            Logger.getInstance(HttpRequestUrlPathInfo::class.java).error(RuntimeExceptionWithAttachments("Cannot generate some urls", attachment))
            return@launch
          }
        }
        // Pointers rather than elements are kept so they can be resolved again after later edits
        // in this loop.
        requestPointers.addAll(requestTargetsPointers)
        if (genOnlyOneRequest) {
          val chooser = HttpMethodChooser(requestTargets, generationRequest.urls.first().methods)
          // A null choice aborts all remaining requests and the placeholder step.
          chooser.chooseMethod(currentEditor) ?: return@launch
        }
        val hostChooser = HttpHostChooser(requestTargets)
        hostChooser.chooseHost(currentEditor, generationRequest.context)
      }
      // Targets whose elements no longer resolve are dropped. Each remaining target is mapped to
      // its enclosing HttpRequest.
      val requests = requestPointers.mapNotNull { it.element }.mapNotNull { PsiTreeUtil.getParentOfType(it, HttpRequest::class.java, false) }
      val replacer = HttpPlaceholdersReplacer(requests)
      replacer.replace(currentEditor)
    }
  }

  /**
   * Appends requests for the given URLs to the end of the file and returns the targets of the
   * blocks that were added. It must run inside a write command.
   */
  internal fun generateRequests(urls: List<HttpRequestUrlPathInfo>, existingPsiFile: HttpRequestPsiFile,
                                genMethod: Boolean): List<HttpRequestTarget> {
    val lastElement = PsiTreeUtil.getDeepestLast(existingPsiFile)
    // A newline is needed when the file is non-empty and its last leaf is not whitespace
    // containing a line break. A file ending in "GET /a" gets one, while an empty file, whose
    // deepest last element is the file itself, does not.
    val needLineSeparator = lastElement != existingPsiFile && (lastElement !is PsiWhiteSpace || !lastElement.text.contains("\n"))
    val requests = buildString {
      for ((i, url) in urls.withIndex()) {
        val methods = url.methods
        LOG.assertTrue(methods.isNotEmpty())
        // The "###" is skipped only before the first request of the first URL, and only when the
        // file already ends with a request separator.
        val needSeparator = i != 0 || (lastElement.getElementType() != HttpRequestElementTypes.REQUEST_SEPARATOR)
        // With needSeparator false, a URL /a with methods GET and POST produces "GET /a\n###\nPOST
        // /a\n".
        if (genMethod) {
          for ((j, method) in url.methods.withIndex()) {
            if (needSeparator || j != 0) append("###\n")
            append(method).append(" ").append(url.url).append("\n")
          }
        }
        else {
          if (needSeparator) append("###\n")
          append(url.url).append("\n")
        }
      }
    }
    // The text is parsed in a throwaway file, and only its top-level HttpRequestBlock children are
    // copied into the real file.
    val dummyFile = HttpRequestPsiFactory.createDummyFile(project, requests)
    val children = dummyFile.children.filterIsInstance<HttpRequestBlock>()
    if (needLineSeparator) existingPsiFile.add(newWhiteSpace())
    // A block without a request or target is left out of the result, so the list can be shorter
    // than the number of blocks added.
    return children.mapNotNull {
      val addedPsi = existingPsiFile.add(it)
      getRequestTarget(addedPsi)
    }
  }

  /**
   * The target is a grandchild of the block (block, then request, then target). The result is null
   * if either level is missing.
   */
  private fun getRequestTarget(requestBlock: PsiElement) =
    PsiTreeUtil.getChildOfType(PsiTreeUtil.getChildOfType(requestBlock, HttpRequest::class.java), HttpRequestTarget::class.java)

  private fun newWhiteSpace(): PsiWhiteSpace {
    val file = HttpRequestPsiFactory.createDummyFile(project, "\n")
    // This relies on the text "\n" parsing to a whitespace element as the first child.
    return file.children[0] as PsiWhiteSpace
  }

  internal fun getPsiFile(file: VirtualFile?) =
    file?.let { PsiManager.getInstance(project).findFile(it) as? HttpRequestPsiFile }

  /**
   * The scratch file is looked up by its fixed name first, so repeated generations append to the
   * same file.
   */
  internal fun createFile(): VirtualFile? {
    val scratchService = ScratchRootType.getInstance()
    val file = scratchService.findFile(project, FILE_NAME, ScratchFileService.Option.existing_only)
    return file ?: scratchService.createScratchFile(project, FILE_NAME, HttpRequestLanguage, "")
  }

  /**
   * If the file is already open and selected, the selected editor is returned at once and the file
   * is reopened with focus. Otherwise the listener is subscribed before openFile so the selection
   * event cannot be missed, and it resumes once for this file, then disconnects.
   */
  internal suspend fun loadEditor(file: VirtualFile) = suspendCoroutine<FileEditor> { cont ->
    val fileEditorManager = FileEditorManager.getInstance(project)
    if (fileEditorManager.isFileOpen(file) && fileEditorManager.selectedEditors.any { it.file == file }) {
      cont.resume(fileEditorManager.getSelectedEditor(file))
      fileEditorManager.openEditor(OpenFileDescriptor(project, file), true)
    }
    else {
      val connection = project.messageBus.connect()
      connection.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {
        override fun selectionChanged(event: FileEditorManagerEvent) {
          if (event.newFile == file) {
            cont.resume(event.newEditor)
            connection.disconnect()
          }
        }
      })
      fileEditorManager.openFile(file, true, true)
    }
  }

  internal fun countStatistics(requests: List<HttpRequestUrlsGenerationRequest>) {
    val logger = FUCounterUsageLogger.getInstance()
    val data = FeatureUsageData().addProject(project)
    // The count is the total number of URLs: generation requests with 1 and 3 URLs log 4.
    logger.logEvent("http.client.microservices", "generation",
                    data.addData("requestsCount", requests.map { it.urls.size }.sum()))
  }

  internal suspend fun waitForNotificationPanel(fileEditor: FileEditor) {
    val application = ApplicationManager.getApplication()
    // no waiting in a headless environment
    if (application.isHeadlessEnvironment) return
    // Polling runs off the UI thread and checks every 100 ms. After 10 s withTimeoutOrNull gives
    // up silently, and generation continues even without the panel.
    withContext(Dispatchers.Default) {
      withTimeoutOrNull(WAITING_MAX_TIME) {
        while (fileEditor.getUserData(HttpClientNotificationPanelProvider.PANEL_KEY)?.isShowing != true) {
          delay(WAITING_STEP)
        }
      }
    }
  }

  companion object {
    /**
     * Both waiting values are milliseconds.
     */
    private const val WAITING_STEP = 100L
    private const val WAITING_MAX_TIME = 10_000L
    private const val COMMAND_NAME = "Create.Request.From.EndpointsView"
    private const val FILE_NAME = "generated-requests.http"
    private val LOG = Logger.getInstance(HttpRequestGenerationManager::class.java)
  }
}

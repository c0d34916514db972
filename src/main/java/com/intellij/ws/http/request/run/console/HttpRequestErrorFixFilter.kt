/*
 * Turns the three numbered quick-fix option lines that the HTTP client prints after an
 * undefined-variable error into console hyperlinks, each covering just the option's message text.
 * A click maps the mouse point to a console offset and steps back a fixed number of lines to the
 * error line. From that line it parses the HTTP file position and the quoted variable name, then
 * resolves the file on disk or in the temp file system. Then it runs the new-environment-file
 * action, offers a popup to add the variable to an environment that lacks it, or runs the request
 * with an environment that defines it. The offsets 2, 3 and 4 require the options to appear in
 * order 1, 2, 3 on the second to fourth lines after the error line.
 */
package com.intellij.ws.http.request.run.console

import com.intellij.codeInsight.hint.HintUtil
import com.intellij.codeInsight.template.TemplateBuilderFactoryImpl
import com.intellij.execution.filters.FileHyperlinkRawData
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.execution.filters.HyperlinkInfoBase
import com.intellij.ide.DataManager
import com.intellij.ide.actions.OpenFileAction
import com.intellij.json.JsonUtil
import com.intellij.json.psi.JsonElementGenerator
import com.intellij.json.psi.JsonFile
import com.intellij.json.psi.JsonObject
import com.intellij.json.psi.JsonProperty
import com.intellij.json.psi.JsonStringLiteral
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.ex.temp.TempFileSystem
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ThrowableRunnable
import com.intellij.ws.http.request.HttpClientDataKeys
import com.intellij.ws.http.request.environment.HttpRequestEnvironment
import com.intellij.ws.http.request.environment.HttpRequestIndex
import com.intellij.ws.http.request.psi.HttpRequestBlock
import com.intellij.ws.http.request.run.HttpRequestActionsProvider
import com.intellij.ws.http.request.run.HttpRequestExecutorExtensionFactory
import com.intellij.ws.rest.client.RestClientBundle
import org.jetbrains.io.LocalFileFinder

class HttpRequestErrorFixFilter : Filter {

  /**
   * Pairs the file path, line and column parsed from the error line with the variable name found
   * between single quotes in its message.
   */
  private data class VariablePosition(val position: FileHyperlinkRawData, val variableName: String)

  /**
   * Each option string must equal the whole console line after trailing whitespace is trimmed, so
   * the numbered prefix has to match the printed output exactly.
   */
  private val addEnvFileOption = "1. ${RestClientBundle.message("http.client.request.error.message.add.env.file.quickfix")}"
  private val addVariableToEnvOption = "2. ${RestClientBundle.message("http.client.request.error.message.add.to.env.quickfix")}"
  private val runWithEnvOption = "3. ${RestClientBundle.message("http.client.request.error.message.run.with.env.quickfix")}"

  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    // entireLength is the console offset at the end of this line, so subtracting the line length
    // gives its start offset; for example 120 - 30 = 90. Filter.Result needs absolute offsets like
    // this.
    val begin = entireLength - line.length
    // Trimming drops the trailing line break, which would otherwise stop the exact match against
    // the option strings.
    val quickFixProvider = QuickFixProvider(begin, line.trimEnd())
    // the line offset is the distance from the quick fix option back to the error line
    return when (quickFixProvider.currentLine) {
      addEnvFileOption -> quickFixProvider.addQuickFix(RestClientBundle.message("http.client.request.error.message.add.env.file.quickfix"), 2) {
        CreateNewEnvFileConsoleClickAction(it)
      }
      addVariableToEnvOption -> quickFixProvider.addQuickFix(RestClientBundle.message("http.client.request.error.message.add.to.env.quickfix"), 3) {
        AddToExistingEnvConsoleClickAction(it)
      }
      runWithEnvOption -> quickFixProvider.addQuickFix(RestClientBundle.message("http.client.request.error.message.run.with.env.quickfix"), 4) {
        RunWithEnvAction(it)
      }
      else -> null
    }
  }

  private class QuickFixProvider(private val lineBegin: Int, val currentLine: String) {
    /**
     * The link covers only the message, not the "1. " prefix; with lineBegin 90 and a 20-character
     * message at index 3, the range is 93 to 113. The message is always found, because the matched
     * option line contains it.
     */
    fun addQuickFix(message: String, lineOffset: Int,
                    quickFixFactory: (lineOffset: Int) -> HyperlinkInfo): Filter.Result {
      val startIndex = currentLine.indexOf(message)
      return Filter.Result(lineBegin + startIndex, lineBegin + startIndex + message.length, quickFixFactory(lineOffset))
    }
  }

  /**
   * Shared click handling: converts the click location into an offset in the console editor, then
   * hands it to the concrete quick fix.
   */
  private abstract class ConsoleClickAction : HyperlinkInfoBase() {

    abstract fun execute(project: Project, editor: Editor, offset: Int)

    override fun navigate(project: Project, hyperlinkLocationPoint: RelativePoint?) {
      if (hyperlinkLocationPoint == null) {
        LOG.warn("hyperlink location is null")
        return
      }
      // The console is itself an editor, so the clicked one is found by matching its content
      // component against the component that received the click.
      val editor = EditorFactory.getInstance().allEditors.find { it.contentComponent == hyperlinkLocationPoint.originalComponent }
                   ?: run {
                     LOG.warn("Cannot find editor")
                     return
                   }
      // Going from point to visual to logical position to offset identifies the option line that
      // was clicked, which execute uses to step back to the error line.
      val position = editor.xyToVisualPosition(hyperlinkLocationPoint.originalPoint)
      val logicalPosition = editor.visualToLogicalPosition(position)
      val offset = editor.logicalPositionToOffset(logicalPosition)
      execute(project, editor, offset)
    }
  }

  private class CreateNewEnvFileConsoleClickAction(private val lineOffset: Int) : ConsoleClickAction() {
    private val actionId = "HTTPClientNewEnvironmentFile"

    override fun execute(project: Project, editor: Editor, offset: Int) {
      val fileInfoLineNumber = editor.document.getLineNumber(offset) - lineOffset
      // Does nothing if the line is not a recognised error or its file cannot be found.
      val (errorInfo, virtualFile) = getVariablePositionAndFileFromEditor(editor, fileInfoLineNumber, project) ?: return
      val action = ActionManager.getInstance().getAction(actionId)
      val dataContext = DataManager.getInstance().getDataContext(editor.component)
      // The file from the error line replaces the console's VIRTUAL_FILE, so the new environment
      // file is created for that HTTP file, with the variable's name in place.
      val event = AnActionEvent.createFromDataContext("unknown", null, DataContext {
        // Any other data key falls through to the console's own data context.
        if (CommonDataKeys.VIRTUAL_FILE.`is`(it)) virtualFile
        else if (HttpClientDataKeys.ENV_VARIABLE_DEFAULT_NAME.`is`(it)) errorInfo.variableName else dataContext.getData(it)
      })
      action.actionPerformed(event)
    }
  }

  private class AddToExistingEnvConsoleClickAction(private val lineOffset: Int) : ConsoleClickAction() {
    override fun execute(project: Project, editor: Editor, offset: Int) {
      val fileInfoLineNumber = editor.document.getLineNumber(offset) - lineOffset
      val (errorInfo, virtualFile) = getVariablePositionAndFileFromEditor(editor, fileInfoLineNumber, project) ?: return
      val psiFile = PsiManager.getInstance(project).findFile(virtualFile) ?: return
      // getEnvironments has already shown a balloon when this list is empty, so no popup opens in
      // that case.
      val environments = getEnvironments(project, editor, psiFile, errorInfo.variableName)
      if (environments.isNotEmpty()) {
        val step = object : BaseListPopupStep<String>(RestClientBundle.message("rest.client.request.execute.environment.popup.header"),
                                                      environments) {
          override fun onChosen(selectedValue: String, finalChoice: Boolean): PopupStep<*>? {
            // doFinalStep runs the edit only after the popup has closed.
            return doFinalStep { addVariable(project, selectedValue, errorInfo.variableName, psiFile) }
          }
        }
        JBPopupFactory.getInstance().createListPopup(step).showInBestPositionFor(editor)
      }
    }

    private fun getEnvironments(project: Project, editor: Editor, context: PsiFile, variableName: String): List<String> {
      val allEnvironments = HttpRequestIndex.getAllEnvironments(project, context)
      if (allEnvironments.isEmpty()) {
        showMessage(editor, RestClientBundle.message("http.client.request.error.message.add.to.env.no.env.error"))
        return emptyList()
      }
      else {
        // Environments that already define the variable are dropped; if dev defines host and prod
        // does not, only prod is offered for host.
        val filteredEnvironments = allEnvironments
          .filterNot { HttpRequestIndex.getAllVariables(project, it, context).contains(variableName) }
          .toList()
        if (filteredEnvironments.isEmpty()) {
          showMessage(editor, RestClientBundle.message("http.client.request.error.message.add.to.env.already.has.var.error",
                                                       variableName))
          return emptyList()
        }
        return filteredEnvironments
      }
    }

    fun addVariable(project: Project, envName: String, variableName: String, context: PsiFile) {
      // Only the first environment file found for the chosen environment name is edited.
      val file = HttpRequestIndex.getEnvironmentFiles(project, envName, context).firstOrNull() ?: return
      val envFile = PsiManager.getInstance(project).findFile(file) as? JsonFile ?: return
      // The environment must be a JSON object stored under its own name at the top level of the
      // file; otherwise nothing is changed.
      val envObject = JsonUtil.getTopLevelObject(envFile)?.let { JsonUtil.getPropertyValueOfType(it, envName, JsonObject::class.java) } ?: return
      // Opening the file first makes it the selected text editor, which the template below needs.
      OpenFileAction.openFile(envFile.virtualFile, project)
      val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return
      WriteCommandAction.writeCommandAction(project).withName(RestClientBundle.message("http.client.request.error.message.add.to.env.quickfix")).run(
        ThrowableRunnable {
          val generator = JsonElementGenerator(project)
          val literal = generator.createStringLiteral(VARIABLE_VALUE)
          val property = generator.createProperty(variableName, literal.text)
          // When the object already has properties, a comma goes before the closing brace unless
          // the last non-whitespace element there is already a comma, so {"a": 1} becomes {"a": 1,
          // "name": "value"}.
          if (envObject.propertyList.isNotEmpty()) {
            val comma = generator.createComma()
            if (PsiTreeUtil.skipWhitespacesBackward(envObject.lastChild)?.elementType != comma.elementType) {
              envObject.addBefore(comma, envObject.lastChild)
            }
          }
          // lastChild is the closing brace, so the new property is appended as the last entry.
          val addedProperty = envObject.addBefore(property, envObject.lastChild) as JsonProperty
          // The pending PSI changes must reach the document and unblock it before a template can
          // run over that text.
          PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.document)
          changeValue(envObject, addedProperty.value as JsonStringLiteral, editor)
        })
    }

    private fun changeValue(envObject: JsonObject, jsonStringLiteral: JsonStringLiteral, editor: Editor) {
      val templateBuilder = TemplateBuilderFactoryImpl.getInstance().createTemplateBuilder(envObject)
      // The range skips the surrounding quotes; "value" is 7 characters, so range 1 to 6 selects
      // only the placeholder for the user to type over.
      templateBuilder.replaceElement(jsonStringLiteral, TextRange(1, jsonStringLiteral.textLength - 1), VARIABLE_VALUE)
      templateBuilder.run(editor, true)
    }

    companion object {
      private const val VARIABLE_VALUE = "value"
    }
  }

  private class RunWithEnvAction(private val lineOffset: Int) : ConsoleClickAction() {

    override fun execute(project: Project, editor: Editor, offset: Int) {
      val fileInfoLineNumber = editor.document.getLineNumber(offset) - lineOffset
      val (errorInfo, virtualFile) = getVariablePositionAndFileFromEditor(editor, fileInfoLineNumber, project) ?: return
      val psiFile = PsiManager.getInstance(project).findFile(virtualFile) ?: return
      val document = PsiDocumentManager.getInstance(project).getDocument(psiFile) ?: return
      // Converts the error's line and column into an offset in the HTTP file so the enclosing
      // request block can be found from the element there.
      val requestOffset = document.getLineStartOffset(errorInfo.position.documentLine) + errorInfo.position.documentColumn
      val element = psiFile.findElementAt(requestOffset) ?: return
      val httpRequestBlock = PsiTreeUtil.getParentOfType(element, HttpRequestBlock::class.java) ?: return
      // Only environments that define the undefined variable can fix the error, so the others are
      // filtered out.
      val environments = HttpRequestIndex.getAllEnvironments(project, psiFile)
        .filter { HttpRequestIndex.getAllVariables(project, it, psiFile).contains(errorInfo.variableName) }
      if (environments.isEmpty()) {
        showMessage(editor,
                    RestClientBundle.message("http.client.request.error.message.run.with.env.no.env.error", errorInfo.variableName))
        return
      }
      // The first action the provider produces for this request and the matching environments is
      // the one run.
      val runAction = HttpRequestActionsProvider.wrapToActionOrGroup(HttpRequestActionsProvider.getRunWithEnvActionsProvider<HttpRequestBlock>(),
                                                                     HttpRequestExecutorExtensionFactory.getRunExtension())
        .provideActions(httpRequestBlock.request, environments).first()
      val dataContext = DataManager.getInstance().getDataContext(editor.component)
      val event = AnActionEvent.createFromDataContext("unknown", null, DataContext {
        // Overriding PSI_ELEMENT makes the run action target the request from the error line
        // instead of whatever the console context supplies.
        if (CommonDataKeys.PSI_ELEMENT.`is`(it)) httpRequestBlock else dataContext.getData(it)
      })
      HttpRequestEnvironment.setDefaultEnvName(project, null)
      runAction.actionPerformed(event)
    }
  }

  companion object {
    private val LOG = Logger.getInstance(HttpRequestErrorFixFilter::class.java)

    private const val variableSeparator = "\'"

    private fun getVariablePositionFromEditor(editor: Editor, lineNumber: Int, project: Project): VariablePosition? {
      // Reads the raw text of the error line from the console document.
      val line = editor.document.charsSequence.subSequence(editor.document.getLineStartOffset(lineNumber),
                                                           editor.document.getLineEndOffset(lineNumber)).toString()
      // Parsing is delegated to HttpRequestErrorFileFilter; a line it does not recognise yields
      // null.
      val errorInfo = HttpRequestErrorFileFilter.getInstance(project).getErrorInformation(line)
      if (errorInfo != null) {
        // The name is the text between the first and second single quote, so "Variable 'host' is
        // undefined" gives host; with no quote at all, both Kotlin calls return the whole message.
        val variableName = errorInfo.message.substringAfter(variableSeparator).substringBefore(variableSeparator)
        return VariablePosition(errorInfo.position, variableName)
      }
      return null
    }

    private fun getVariablePositionAndFileFromEditor(editor: Editor,
                                                     lineNumber: Int,
                                                     project: Project): Pair<VariablePosition, VirtualFile>? {
      val errorInfo = getVariablePositionFromEditor(editor, lineNumber, project) ?: return null
      val path = errorInfo.position.filePath
      // The path is tried on the local file system first and then in the temp file system, which
      // is refreshed before the lookup.
      val file = (LocalFileFinder.findFile(path) ?: TempFileSystem.getInstance().refreshAndFindFileByPath(path)) ?: return null
      return errorInfo to file
    }

    private fun showMessage(editor: Editor, message: String) {
      val label = HintUtil.createInformationLabel(message)
      // The information balloon fades after 3000 ms and is shown above the editor's best popup
      // location.
      val balloon = JBPopupFactory.getInstance().createBalloonBuilder(label)
        .setFadeoutTime(3000)
        .setFillColor(HintUtil.getInformationColor())
        .createBalloon()
      val point = JBPopupFactory.getInstance().guessBestPopupLocation(editor)
      balloon.show(point, Balloon.Position.above)
    }
  }
}

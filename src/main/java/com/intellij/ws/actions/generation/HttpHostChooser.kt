/*
 * Lets the user pick one host for several HTTP request targets of a single file through an inline
 * live template. The first target becomes the editable variable, with lookup suggestions, and
 * every other target follows its value. chooseHost navigates to the first target, builds the
 * template, starts it inside a write command and then highlights its segments. The highlighters
 * are kept in a field and removed when the template state is disposed. The completion callback
 * fires at most once, whether the template finishes first or its state is disposed first, and a
 * suspend overload turns that callback into a coroutine result.
 */
package com.intellij.ws.actions.generation

import com.intellij.codeInsight.highlighting.HighlightManager
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateBuilderImpl
import com.intellij.codeInsight.template.TemplateEditingAdapter
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.TextResult
import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.icons.AllIcons
import com.intellij.ide.util.PsiNavigationSupport
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlResolverManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.refactoring.suggested.endOffset
import com.intellij.ws.actions.generation.HttpRequestUrlContextInfo.Companion.notEmpty
import com.intellij.ws.actions.microservices.getKnownHosts
import com.intellij.ws.http.request.HttpRequestPsiFile
import com.intellij.ws.http.request.psi.HttpRequestTarget
import java.util.function.Consumer
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class HttpHostChooser(requestTargets: Collection<HttpRequestTarget>) {
  private val myRequestTargets: List<HttpRequestTarget>
  private val myProject: Project
  private val myFile: HttpRequestPsiFile
  /**
   * Highlighters added by highlightTemplate for the running template; null when none are active.
   */
  private var myHighlighters: List<RangeHighlighter>? = null
  /**
   * Calls afterTemplateFinish with brokenOff when the template finishes, or with false when its
   * state is disposed first; only the first of these reaches the caller.
   */
  fun chooseHost(editor: Editor, context: HttpRequestUrlContextInfo, afterTemplateFinish: Consumer<Boolean>) {
    val firstHost = myRequestTargets[0]
    val notEmptyContext = context.notEmpty()
    // Navigate to the first host.
    navigateToElement(firstHost.textOffset)
    val builder = TemplateBuilderImpl(myFile)
    // The same relative range is passed for every target's segment.
    val firstHostRange = TextRange(0, 0)
    // Defaults to the first authority. With a single authority, no lookup items are offered and
    // the variable is not a stop, so the template needs no input.
    val mainHostInfo = ConstantNode(TextResult(notEmptyContext.authoritiesWithScheme.first()))
      .withLookupItems(if (notEmptyContext.onlyOneAuthorityWithScheme) emptyList() else findHosts(notEmptyContext))
    builder.replaceElement(firstHost, firstHostRange, MAIN_HOST_CHOOSE_VAR, mainHostInfo, !notEmptyContext.onlyOneAuthorityWithScheme)
    // The first target is already the main variable. The rest depend on it and are never stops, so
    // editing one host rewrites all of them.
    myRequestTargets.stream().skip(1).forEach { host: HttpRequestTarget ->
      builder.replaceElement(
        host, firstHostRange, OTHER_HOST_VAR, MAIN_HOST_CHOOSE_VAR, false
      )
    }
    // Both templateFinished and the disposal hook report completion, so the wrapper keeps the
    // caller from hearing twice.
    val onceFinished = OneCallConsumer(afterTemplateFinish)
    WriteCommandAction.runWriteCommandAction(myProject, CHOOSE_HOST_COMMAND, null, {
      val inlineTemplate = builder.buildInlineTemplate()
      val caretModel = editor.caretModel
      // The inline template is built over the whole file and starts at the caret, so the caret
      // must sit at the file start for the segments to line up.
      caretModel.moveToOffset(myFile.textRange.startOffset)
      val templateManager = TemplateManager.getInstance(myProject)
      templateManager.startTemplate(editor, inlineTemplate, object : TemplateEditingAdapter() {
        override fun templateFinished(template: Template, brokenOff: Boolean) {
          // Leaves the caret at the end of the first target's host once editing ends.
          firstHost.host?.let { editor.caretModel.moveToOffset(it.endOffset) }
          onceFinished.accept(brokenOff)
        }
      })
      // Runs after startTemplate because the template state it reads exists only once the template
      // is running.
      highlightTemplate(inlineTemplate, editor)
      val state = TemplateManagerImpl.getTemplateState(editor)
      if (state != null) {
        // Tied to the template state, so highlights are cleared however the template ends.
        Disposer.register(state, object : Disposable {
          override fun dispose() {
            removeHighlighters(editor)
            onceFinished.accept(false)
          }
        })
      }
    })
  }

  suspend fun chooseHost(editor: Editor, context: HttpRequestUrlContextInfo): Boolean {
    // Resuming twice would throw, and OneCallConsumer inside chooseHost prevents that.
    return suspendCoroutine { cont -> chooseHost(editor, context) { res: Boolean -> cont.resume(res) } }
  }

  private fun navigateToElement(offset: Int) {
    PsiNavigationSupport.getInstance()
      .createNavigatable(myProject, myFile.virtualFile, offset)
      .navigate(true)
  }

  private fun removeHighlighters(editor: Editor) {
    if (myHighlighters != null) {
      val manager: HighlightManager = HighlightManager.getInstance(myProject)
      for (highlighter in myHighlighters!!) {
        manager.removeSegmentHighlighter(editor, highlighter)
      }
      myHighlighters = null
    }
  }

  private fun findHosts(context: HttpRequestUrlContextInfo): Collection<LookupElement> {
    // Authority hints from URL resolvers, prefixed with each scheme
    val resolverHints = UrlResolverManager.getInstance(myProject)
      .authorityHints.asSequence()
      .flatMap { (text): Authority.Exact ->
        context.schemes.map { scheme: String -> scheme + text }.asSequence()
      }

    // Known hosts starting with one of the schemes
    val knownHosts: Sequence<String> = getKnownHosts(myProject, myFile)
      .filter { host -> context.schemes.any { scheme -> host.startsWith(scheme) } }
      .asSequence()
    val currentAuthorities = context.authoritiesWithScheme.asSequence()
    return sequenceOf(currentAuthorities, knownHosts, resolverHints)
      .flatMap { seq -> seq }
      .distinct()
      .map { elem -> LookupElementBuilder.create(elem).withIcon(AllIcons.General.Web) }.toList()
  }

  private fun highlightTemplate(template: Template, editor: Editor) {
    val state = TemplateManagerImpl.getTemplateState(editor)
    if (state != null) {
      // Keyed by range, keeping segment order, so a range seen twice keeps the attributes set
      // last.
      val segments: MutableMap<TextRange, TextAttributesKey> = LinkedHashMap()
      val segmentsCount = state.segmentsCount
      for (i in 0 until segmentsCount) {
        val segmentRange = state.getSegmentRange(i)
        val segmentName = template.getSegmentName(i)
        // The editable host gets write-search colouring and the mirrored hosts get plain search
        // colouring; other segments stay unhighlighted.
        if (MAIN_HOST_CHOOSE_VAR == segmentName) {
          segments[segmentRange] = EditorColors.WRITE_SEARCH_RESULT_ATTRIBUTES
        }
        else if (OTHER_HOST_VAR == segmentName) {
          segments[segmentRange] = EditorColors.SEARCH_RESULT_ATTRIBUTES
        }
      }
      // The list is stored in the field before it is filled, so removeHighlighters later removes
      // exactly these highlighters.
      val highlighters = ArrayList<RangeHighlighter>().also { myHighlighters = it }
      val manager = HighlightManager.getInstance(myProject)
      segments.forEach { (range: TextRange, attributes: TextAttributesKey) ->
        manager.addOccurrenceHighlight(
          editor, range.startOffset, range.endOffset, attributes, 0, highlighters
        )
      }
      // Greedy on both sides so each highlight keeps covering the host as text is typed at its
      // edges.
      for (highlighter in highlighters) {
        highlighter.isGreedyToLeft = true
        highlighter.isGreedyToRight = true
      }
    }
  }

  /**
   * Forwards only the first value it receives and ignores later calls.
   */
  internal class OneCallConsumer<T>(private val delegate: Consumer<T>) : Consumer<T> {
    private var called = false
    override fun accept(t: T) {
      if (!called) {
        called = true
        delegate.accept(t)
      }
    }
  }

  companion object {
    /**
     * Used both as template variable names and to match segment names in highlightTemplate.
     */
    private const val MAIN_HOST_CHOOSE_VAR = "FIRST_HOST"
    private const val OTHER_HOST_VAR = "OTHER_HOST"
    private const val CHOOSE_HOST_COMMAND = "Choose.Host.Action"
  }

  init {
    // The assert is active only when assertions are enabled. Otherwise an empty collection fails
    // at the index below.
    assert(requestTargets.isNotEmpty())
    myRequestTargets = ArrayList(requestTargets)
    myProject = myRequestTargets[0].project
    // The project and the file come from the first target, and the cast fails for any other file
    // type.
    myFile = myRequestTargets[0].containingFile as HttpRequestPsiFile
  }
}

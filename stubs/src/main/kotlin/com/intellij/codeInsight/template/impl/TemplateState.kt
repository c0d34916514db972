// Stand-in for the IDE platform API.
package com.intellij.codeInsight.template.impl

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateEditingAdapter
import com.intellij.codeInsight.template.TextResult
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager

class ConstantNode(result: TextResult) {
  internal val text = result.text
  internal var lookupItems: Collection<LookupElement> = emptyList()

  fun withLookupItems(items: Collection<LookupElement>): ConstantNode = apply { lookupItems = items }
}

object TemplateManagerImpl {
  @JvmStatic
  fun getTemplateState(editor: Editor): TemplateState? = editor.getUserData(TemplateState.KEY)
}

class TemplateState internal constructor(private val editor: Editor, private val template: Template,
                                         private val listener: TemplateEditingAdapter?) : Disposable {
  private val segments = template.segments
  private val starts = IntArray(segments.size)
  private val ends = IntArray(segments.size)
  private val stops = segments.indices.filter { segments[it].stop }
  private var current = 0

  val segmentsCount: Int
    get() = segments.size

  fun getSegmentRange(index: Int) = TextRange(starts[index], ends[index])

  val lookupStrings: List<String>
    get() = segments[stops[current]].expression?.lookupItems?.map { it.lookupString } ?: emptyList()

  /**
   * No editing session runs here: every variable gets its initial text at once and later values
   * come only from choose, whereas the platform lets the user type and pick from a lookup.
   */
  internal fun start() {
    var shift = 0
    segments.forEachIndexed { i, segment ->
      val value = (segment.expression ?: segments.first { it.name == segment.master }.expression)!!.text
      editor.document.replaceString(segment.start + shift, segment.end + shift, value)
      starts[i] = segment.start + shift
      ends[i] = starts[i] + value.length
      shift += value.length - (segment.end - segment.start)
    }
    commit()
    if (stops.isEmpty()) finish(false) else editor.putUserData(KEY, this)
  }

  fun choose(value: String) {
    val name = segments[stops[current]].name
    segments.forEachIndexed { i, segment -> if (segment.name == name || segment.master == name) setValue(i, value) }
    commit()
    if (++current == stops.size) finish(false)
  }

  fun gotoEnd(brokenOff: Boolean) = finish(brokenOff)

  private fun setValue(index: Int, value: String) {
    editor.document.replaceString(starts[index], ends[index], value)
    val delta = value.length - (ends[index] - starts[index])
    ends[index] += delta
    for (i in index + 1 until segments.size) {
      starts[i] += delta
      ends[i] += delta
    }
  }

  private fun commit() = PsiDocumentManager.getInstance(editor.project).commitDocument(editor.document)

  private fun finish(brokenOff: Boolean) {
    if (editor.getUserData(KEY) === this) editor.putUserData(KEY, null)
    listener?.templateFinished(template, brokenOff)
    Disposer.dispose(this)
  }

  /**
   * Empty here; the platform's TemplateState releases its listeners and markers on dispose.
   */
  override fun dispose() {}

  companion object {
    internal val KEY = Key.create<TemplateState>("template.state")
  }
}

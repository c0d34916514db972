// Stand-in for the IDE platform API.
package com.intellij.codeInsight.template

import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.codeInsight.template.impl.TemplateState
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement

class TextResult(val text: String)

class Template internal constructor(internal val segments: List<Segment>, val id: String?) {
  constructor(id: String) : this(emptyList(), id)

  fun getSegmentName(index: Int): String = segments[index].name

  internal class Segment(val start: Int, val end: Int, val name: String, val expression: ConstantNode?, val master: String?, val stop: Boolean)
}

class TemplateBuilderImpl(root: PsiElement) {
  private val segments = mutableListOf<Template.Segment>()

  fun replaceElement(element: PsiElement, range: TextRange, name: String, expression: ConstantNode, alwaysStopAt: Boolean) =
    add(element, range, name, expression, null, alwaysStopAt)

  fun replaceElement(element: PsiElement, range: TextRange, name: String, dependantVariableName: String, alwaysStopAt: Boolean) =
    add(element, range, name, null, dependantVariableName, alwaysStopAt)

  private fun add(element: PsiElement, range: TextRange, name: String, expression: ConstantNode?, master: String?, stop: Boolean) {
    val start = element.textRange.startOffset
    segments.add(Template.Segment(start + range.startOffset, start + range.endOffset, name, expression, master, stop))
  }

  fun replaceElement(element: PsiElement, range: TextRange, text: String) =
    add(element, range, "v${segments.size}", ConstantNode(TextResult(text)), null, true)

  fun buildInlineTemplate(): Template = Template(segments.sortedBy { it.start }, null)

  /**
   * The inline flag is ignored and an inline template is always built; the platform builds a full
   * template when the flag is false.
   */
  fun run(editor: Editor, inline: Boolean) = TemplateManager.getInstance(editor.project).startTemplate(editor, buildInlineTemplate())
}

class TemplateBuilderFactoryImpl {
  fun createTemplateBuilder(element: PsiElement) = TemplateBuilderImpl(element)

  companion object {
    @JvmStatic
    fun getInstance() = TemplateBuilderFactoryImpl()
  }
}

abstract class TemplateEditingAdapter {
  open fun templateFinished(template: Template, brokenOff: Boolean) {}
}

class TemplateManager {
  @JvmField
  val myStarted = mutableListOf<Template>()

  @JvmOverloads
  fun startTemplate(editor: Editor, template: Template, listener: TemplateEditingAdapter? = null) {
    myStarted.add(template)
    TemplateState(editor, template, listener).start()
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): TemplateManager = project.getService(TemplateManager::class.java)
  }
}

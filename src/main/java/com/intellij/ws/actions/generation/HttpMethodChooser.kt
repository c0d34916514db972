package com.intellij.ws.actions.generation

import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateBuilderImpl
import com.intellij.codeInsight.template.TemplateEditingAdapter
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.TextResult
import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.ws.http.request.psi.HttpRequest
import com.intellij.ws.http.request.psi.HttpRequestTarget
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Lets the user choose, through an inline template, the method put before each of the given targets.
 * The template stops only when there is more than one method to choose from.
 */
class HttpMethodChooser(private val requestTargets: List<HttpRequestTarget>, private val methods: Collection<String>) {

  /**
   * Returns the chosen method, or null when the template is broken off.
   */
  suspend fun chooseMethod(editor: Editor): String? {
    val project = requestTargets[0].project
    val file = requestTargets[0].containingFile
    val offsets = requestTargets.map { it.textOffset }.sorted()
    val builder = TemplateBuilderImpl(file)
    return suspendCoroutine { cont ->
      WriteCommandAction.runWriteCommandAction(project, CHOOSE_METHOD_COMMAND, null) {
        // A space goes before each target, and the method before that space.
        offsets.reversed().forEach { editor.document.insertString(it, " ") }
        PsiDocumentManager.getInstance(project).commitDocument(editor.document)
        val method = ConstantNode(TextResult(methods.first())).withLookupItems(methods.map { LookupElementBuilder.create(it) })
        offsets.forEachIndexed { i, offset ->
          val range = TextRange(offset + i, offset + i)
          if (i == 0) builder.replaceElement(file, range, METHOD_VAR, method, methods.size > 1)
          else builder.replaceElement(file, range, OTHER_METHOD_VAR, METHOD_VAR, false)
        }
        TemplateManager.getInstance(project).startTemplate(editor, builder.buildInlineTemplate(), object : TemplateEditingAdapter() {
          override fun templateFinished(template: Template, brokenOff: Boolean) {
            cont.resume(if (brokenOff) null else PsiTreeUtil.getParentOfType(requestTargets[0], HttpRequest::class.java)?.httpMethod)
          }
        })
      }
    }
  }

  companion object {
    private const val METHOD_VAR = "METHOD"
    private const val OTHER_METHOD_VAR = "OTHER_METHOD"
    private const val CHOOSE_METHOD_COMMAND = "Choose.Method.Action"
  }
}

/*
 * Turns each {{...}} placeholder in the targets of the given requests into a stop of one inline
 * template, so the user can tab through and overwrite them. Requests without a target are skipped.
 * The template is built on the file of the first target, and it is started inside a write command
 * only when at least one placeholder was found.
 */
package com.intellij.ws.actions.generation

import com.intellij.codeInsight.template.TemplateBuilderImpl
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.TextResult
import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.ws.http.request.psi.HttpRequest

/**
 * Lets the user fill in, through an inline template, the `{{$placeholder}}` and `{{name}}` parts of the targets of
 * generated requests. Nothing starts when there are none.
 */
class HttpPlaceholdersReplacer(private val requests: List<HttpRequest>) {
  fun replace(editor: Editor) {
    val targets = requests.mapNotNull { it.requestTarget }
    val file = targets.firstOrNull()?.containingFile ?: return
    val builder = TemplateBuilderImpl(file)
    var count = 0
    for (target in targets) {
      for (placeholder in PLACEHOLDER.findAll(target.text)) {
        val range = TextRange(placeholder.range.first, placeholder.range.last + 1)
        // A running counter names the variables PLACEHOLDER0, PLACEHOLDER1 and so on, so equal
        // placeholders are edited separately; each starts with its own text and is a stop.
        builder.replaceElement(target, range, PLACEHOLDER_VAR + count++, ConstantNode(TextResult(placeholder.value)), true)
      }
    }
    if (count == 0) return
    WriteCommandAction.runWriteCommandAction(file.project, REPLACE_COMMAND, null) {
      TemplateManager.getInstance(file.project).startTemplate(editor, builder.buildInlineTemplate())
    }
  }

  companion object {
    /**
     * At least one character that is not a brace must sit between the double braces, so {{}} does
     * not match.
     */
    private val PLACEHOLDER = Regex("\\{\\{[^{}]+}}")
    private const val PLACEHOLDER_VAR = "PLACEHOLDER"
    private const val REPLACE_COMMAND = "Replace.Placeholders.Action"
  }
}

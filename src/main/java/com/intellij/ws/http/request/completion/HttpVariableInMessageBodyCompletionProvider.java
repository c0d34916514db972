/*
 * Variable completion for message bodies: it checks whether the caret sits inside an unclosed {{
 * within the original PSI element and, if so, runs the parent's completion from the offset after
 * the braces, listing only environment variables.
 */
package com.intellij.ws.http.request.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * Completes the variables of a {{ that is still open before the caret in body text. The text from
 * the braces to the caret is the prefix.
 */
public class HttpVariableInMessageBodyCompletionProvider extends HttpVariableCompletionProvider {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    PsiElement element = parameters.getOriginalPosition();
    if (element == null) return;
    // Caret position relative to the start of the original element's text.
    int caret = parameters.getOffset() - element.getTextRange().getStartOffset();
    // Clamped to the text length so that a caret past the element's end does not overrun the
    // substring.
    String beforeCaret = element.getText().substring(0, Math.min(caret, element.getTextLength()));
    int open = beforeCaret.lastIndexOf("{{");
    // For text "id={{ho" with the caret at its end, open is 3 and "{{ho" holds no "}}", so
    // completion runs from 5, before "ho"; text "{{a}} x" offers nothing because the last braces
    // are closed.
    if (open >= 0 && !beforeCaret.substring(open).contains("}}")) {
      addCompletions(parameters, result, element, open + 2);
    }
  }

  @Override
  protected void fillVariables(@NotNull CompletionParameters parameters,
                               @NotNull CompletionResultSet result,
                               @NotNull PsiElement element) {
    getProvider(ProviderType.ENVIRONMENT_VARIABLE).fillVariables(parameters, result, element);
  }
}

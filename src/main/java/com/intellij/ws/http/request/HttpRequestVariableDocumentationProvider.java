/*
 * Supplies documentation popups for HTTP client dynamic variables. getCustomDocumentationElement
 * resolves what sits under the caret: a real dynamic-variable element, or, when the caret is
 * inside a brace pair in plain message text, a temporary variable parsed from a dummy file.
 * getDocumentationElementForLookupItem does the same for completion strings. generateDoc then
 * looks up the identifier's description and renders it as HTML.
 */
package com.intellij.ws.http.request;

import com.intellij.lang.documentation.AbstractDocumentationProvider;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.ws.http.request.psi.HttpDynamicVariable;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;
import com.intellij.ws.http.request.psi.HttpRequestTokenTypeSets;
import com.intellij.ws.http.request.run.HttpClientDynamicVariables;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides documentation for HTTP client dynamic variables.
 */
public class HttpRequestVariableDocumentationProvider extends AbstractDocumentationProvider {
  @Nullable
  public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
    // Returns null for other elements, for a variable with no identifier, or when no description
    // is known for its name.
    if (element instanceof HttpDynamicVariable) {
      PsiElement identifier = ((HttpDynamicVariable)element).getIdentifyingElement();
      if (identifier != null) {
        String description = HttpClientDynamicVariables.getDescription(identifier.getText());
        return description != null ? getDocumentation(identifier.getText(), description) : null;
      }
    }
    return null;
  }

  @Override
  @Nullable
  public PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file, @Nullable PsiElement contextElement) {
    if (file instanceof HttpRequestPsiFile) {
      if (contextElement != null && HttpRequestPsiUtils.isOfType(contextElement, HttpRequestElementTypes.MESSAGE_TEXT)) {
        String messageBody = contextElement.getText();
        // Message text is not parsed into variables, so the caret is made body-relative: message
        // at 100 and caret at 105 gives 5, which falls in a range such as [2,9).
        int messageOffset = contextElement.getTextOffset();
        int editorOffset = editor.getCaretModel().getOffset();
        TextRange variableRange =
          HttpRequestPsiUtils.collectVariablesRangesInMessageBody(messageBody)
            .stream()
            .filter(r -> r.containsOffset(editorOffset - messageOffset))
            .findFirst().orElse(null);
        if (variableRange != null) {
          // A range without the dynamic sign yields null; an empty name range gives an empty name,
          // which the dummy builder also turns into null.
          TextRange nameTextRange = HttpRequestPsiUtils.getDynamicVariableNameRange(messageBody, variableRange);
          return nameTextRange != null ? makeDummyPsiDynamicVariable(editor.getProject(), nameTextRange.substring(messageBody)) : null;
        }
      }

      if (contextElement == null || contextElement instanceof PsiWhiteSpace) {
        // A caret in whitespace is moved back to the last non-whitespace character: text "{{$x}}
        // " with caret 8 gives 6, then 5, the final brace; the offset never goes below 0.
        int offset = StringUtil.skipWhitespaceBackward(file.getText(), editor.getCaretModel().getOffset());
        offset = offset > 0 ? offset - 1 : 0;
        contextElement = file.findElementAt(offset);
      }
      if (contextElement != null && HttpRequestPsiUtils.isOfTypes(contextElement, HttpRequestTokenTypeSets.DYNAMIC_VARIABLE_PARTS)) {
        // A token from the dynamic-variable parts set stands for its parent variable element.
        return contextElement.getParent();
      }
    }
    return null;
  }

  @Nullable
  @Override
  public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
    if (object instanceof String) {
      String s = (String)object;
      // A completion string equal to the element's text reuses that element; otherwise a dummy
      // variable is built, which needs a project and so is null without a manager.
      if (element instanceof HttpDynamicVariable && StringUtil.equals(s, element.getText())) {
        return element;
      }
      Project project = psiManager != null ? psiManager.getProject() : null;
      return makeDummyPsiDynamicVariable(project, s);
    }
    return null;
  }

  @Nullable
  @Contract("null, _ -> null")
  private static PsiElement makeDummyPsiDynamicVariable(@Nullable Project project, @NotNull String name) {
    if (project == null || StringUtil.isEmpty(name)) {
      return null;
    }
    // The first leaf of the parsed text must be the opening braces; its parent is taken as the
    // variable element, otherwise null.
    HttpRequestPsiFile dummyFile = HttpRequestPsiFactory.createDummyFile(project, makeDummyDynamicVariableText(name));
    PsiElement leafElement = dummyFile.findElementAt(0);
    if (leafElement != null && HttpRequestPsiUtils.isOfType(leafElement, HttpRequestElementTypes.LBRACES)) {
      return leafElement.getParent();
    }
    return null;
  }

  @NotNull
  private static String makeDummyDynamicVariableText(@NotNull String text) {
    // A name already starting with the dynamic sign gets only braces; any other name also gets the
    // literal prefix, so both forms produce brace-wrapped variable text.
    String prefix = text.startsWith(HttpRequestElementTypes.DYNAMIC_SIGN.toString()) ? "{{" : "{{$";
    return prefix + text + "}}";
  }

  @NotNull
  private static String getDocumentation(@NotNull String identifier, @NotNull String description) {
    // The definition block shows the sign joined to the identifier; the description follows in a
    // separate content block.
    return "<div class='definition'><pre>" + HttpRequestElementTypes.DYNAMIC_SIGN + identifier + "</pre></div>" +
           "<div class='content'>" + description + "</div>";
  }
}

// Stand-in for the IDE platform API.
package com.intellij.lang.documentation;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.*;

public abstract class AbstractDocumentationProvider {
  public String generateDoc(PsiElement element, PsiElement originalElement) {
    return null;
  }

  public PsiElement getCustomDocumentationElement(Editor editor, PsiFile file, PsiElement contextElement) {
    return null;
  }

  public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
    return null;
  }
}

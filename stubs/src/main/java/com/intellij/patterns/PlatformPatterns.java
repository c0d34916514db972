// Stand-in for the IDE platform API.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class PlatformPatterns {
  public static PsiElementPattern.Capture<PsiElement> psiElement() {
    return new PsiElementPattern.Capture<>(e -> true);
  }

  public static PsiElementPattern.Capture<PsiElement> psiElement(IElementType type) {
    return new PsiElementPattern.Capture<>(e -> e.getNode() != null && e.getNode().getElementType() == type);
  }

  public static <T extends PsiElement> PsiElementPattern.Capture<T> psiElement(Class<T> aClass) {
    return new PsiElementPattern.Capture<>(aClass::isInstance);
  }
}

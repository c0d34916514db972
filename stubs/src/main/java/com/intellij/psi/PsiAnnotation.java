// Stand-in for the IDE platform API.
package com.intellij.psi;

public interface PsiAnnotation extends PsiElement {
  String getQualifiedName();

  PsiClass resolveAnnotationType();
}

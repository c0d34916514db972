// Stand-in for the IDE platform API.
package com.intellij.psi;

public interface PsiLiteralExpression extends PsiElement {
  Object getValue();
}

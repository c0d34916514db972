// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.psi;

public interface PsiLiteralExpression extends PsiElement {
  Object getValue();
}

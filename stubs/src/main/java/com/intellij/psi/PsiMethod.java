// Stand-in for the IDE platform API.
package com.intellij.psi;

public interface PsiMethod extends PsiMember {
  PsiType getReturnType();

  PsiParameter[] getParameters();

  boolean isConstructor();
}

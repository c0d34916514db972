// Stand-in for the IDE platform API.
package com.intellij.psi;

public interface PsiField extends PsiMember {
  PsiType getType();
}

// Stand-in for the IDE platform API.
package com.intellij.psi;

public interface PsiMember extends PsiModifierListOwner {
  String getName();

  PsiClass getContainingClass();
}

// Stand-in for the IDE platform API.
package com.intellij.psi;

public interface PsiParameter extends PsiModifierListOwner {
  String getName();

  PsiType getType();
}

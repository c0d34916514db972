// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.psi;

public interface PsiParameter extends PsiModifierListOwner {
  String getName();

  PsiType getType();
}

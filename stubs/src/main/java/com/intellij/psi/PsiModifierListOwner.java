// Stand-in for the IDE platform API.
package com.intellij.psi;

public interface PsiModifierListOwner extends PsiElement {
  PsiModifierList getModifierList();

  boolean hasModifierProperty(String name);
}

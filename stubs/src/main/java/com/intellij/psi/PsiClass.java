// Stand-in for the IDE platform API.
package com.intellij.psi;

public interface PsiClass extends PsiMember {
  String getQualifiedName();

  boolean isInterface();

  boolean isAnnotationType();

  boolean isEnum();

  boolean isRecord();

  PsiMethod[] getMethods();

  PsiField[] getFields();

  PsiClass[] getInnerClasses();

  PsiClass[] getSupers();

  void navigate(boolean requestFocus);
}

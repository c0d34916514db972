// Stand-in for the IDE platform API.
package com.intellij.psi;

public interface PsiJavaFile extends PsiFile {
  String getPackageName();

  PsiClass[] getClasses();
}

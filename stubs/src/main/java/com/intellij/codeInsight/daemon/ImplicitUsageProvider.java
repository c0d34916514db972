// Stand-in for the IDE platform API.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

public interface ImplicitUsageProvider {
  boolean isImplicitUsage(PsiElement element);

  boolean isImplicitRead(PsiElement element);

  boolean isImplicitWrite(PsiElement element);
}

// Stand-in for the IDE platform API.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;

public interface UsageViewDescriptor {
  PsiElement[] getElements();

  String getProcessedElementsHeader();

  String getCommentReferencesText(int usagesCount, int filesCount);
}

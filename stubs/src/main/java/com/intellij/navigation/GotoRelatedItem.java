// Stand-in for the IDE platform API.
package com.intellij.navigation;

import com.intellij.psi.PsiElement;

public class GotoRelatedItem {
  public GotoRelatedItem(PsiElement element) {
  }

  public String getCustomName() {
    return null;
  }

  public void navigate() {
  }
}

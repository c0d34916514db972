// Stand-in for the IDE platform API.
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiErrorElement;

public class PsiErrorElementImpl extends ASTWrapperPsiElement implements PsiErrorElement {
  public PsiErrorElementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String getErrorDescription() {
    return getNode().getErrorDescription();
  }
}

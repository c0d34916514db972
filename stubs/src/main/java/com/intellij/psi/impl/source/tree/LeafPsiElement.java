// Stand-in for the IDE platform API.
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

public class LeafPsiElement extends ASTWrapperPsiElement {
  public LeafPsiElement(ASTNode node) {
    super(node);
  }

  public IElementType getElementType() {
    return getNode().getElementType();
  }
}

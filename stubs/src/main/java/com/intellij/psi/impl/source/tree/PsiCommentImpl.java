// Stand-in for the IDE platform API.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;

public class PsiCommentImpl extends LeafPsiElement implements PsiComment {
  public PsiCommentImpl(ASTNode node) {
    super(node);
  }
}

/*
 * PSI for a DOC_COMMENT node, whose tags are read from its child elements each time they are asked
 * for.
 */
package com.intellij.ws.http.request.documentation.comments.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.documentation.comments.HttpDocComment;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocCommentTag;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class HttpDocCommentImpl extends ASTWrapperPsiElement implements HttpDocComment {
  public HttpDocCommentImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public Collection<HttpDocCommentTag> getTags() {
    // Only direct children count, in document order, including every specific tag class, since
    // each implements HttpDocCommentTag.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpDocCommentTag.class);
  }
}

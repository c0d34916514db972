/*
 * Base PSI for a doc-comment tag node: built directly for the generic tag type and extended by the
 * class of each known tag.
 */
package com.intellij.ws.http.request.documentation.comments.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocCommentTag;

import org.jetbrains.annotations.NotNull;

public class HttpDocCommentTagImpl extends ASTWrapperPsiElement implements HttpDocCommentTag {
  public HttpDocCommentTagImpl(@NotNull ASTNode node) {
    super(node);
  }
}

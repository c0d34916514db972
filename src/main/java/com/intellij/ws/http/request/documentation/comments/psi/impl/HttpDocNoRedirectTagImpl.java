/*
 * PSI of the NO_REDIRECT_TAG type; it adds no behaviour to the base tag, only its marker
 * interface.
 */
package com.intellij.ws.http.request.documentation.comments.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocNoRedirectTag;

import org.jetbrains.annotations.NotNull;

public class HttpDocNoRedirectTagImpl extends HttpDocCommentTagImpl implements HttpDocNoRedirectTag {
  public HttpDocNoRedirectTagImpl(@NotNull ASTNode node) {
    super(node);
  }
}

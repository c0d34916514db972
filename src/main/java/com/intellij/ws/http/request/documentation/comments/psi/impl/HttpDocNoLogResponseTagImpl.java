/*
 * PSI of the NO_LOG_TAG type; it adds no behaviour to the base tag, only its marker interface.
 */
package com.intellij.ws.http.request.documentation.comments.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocNoLogResponseTag;

import org.jetbrains.annotations.NotNull;

public class HttpDocNoLogResponseTagImpl extends HttpDocCommentTagImpl implements HttpDocNoLogResponseTag {
  public HttpDocNoLogResponseTagImpl(@NotNull ASTNode node) {
    super(node);
  }
}

/*
 * PSI element for a request block, which exposes the one request it contains.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;

public class HttpRequestBlockImpl extends HttpRequestCompositeElementImpl implements HttpRequestBlock {
  public HttpRequestBlockImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public HttpRequest getRequest() {
    // Throws IllegalStateException when the block holds no request child, instead of returning
    // null.
    return findNotNullChildByClass(HttpRequest.class);
  }
}

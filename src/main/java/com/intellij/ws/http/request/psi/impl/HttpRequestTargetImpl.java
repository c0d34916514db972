/*
 * PSI element for a request target, extending the reference element base, with one getter for each
 * URL part: scheme, host, port, absolute path and query. Each getter returns the first direct
 * child of that class, or null when that part is absent from the text.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestTargetImpl extends HttpRequestReferenceElement implements HttpRequestTarget {
  public HttpRequestTargetImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public HttpScheme getScheme() {
    return findChildByClass(HttpScheme.class);
  }

  @Nullable
  @Override
  public HttpHost getHost() {
    return findChildByClass(HttpHost.class);
  }

  @Nullable
  @Override
  public HttpPort getPort() {
    return findChildByClass(HttpPort.class);
  }

  @Nullable
  @Override
  public HttpPathAbsolute getPathAbsolute() {
    return findChildByClass(HttpPathAbsolute.class);
  }

  @Nullable
  @Override
  public HttpQuery getQuery() {
    return findChildByClass(HttpQuery.class);
  }
}

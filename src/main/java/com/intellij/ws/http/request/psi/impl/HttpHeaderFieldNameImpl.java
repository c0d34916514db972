/*
 * PSI for a header name; it adds nothing to the composite base, and callers read its text
 * directly.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;

public class HttpHeaderFieldNameImpl extends HttpRequestCompositeElementImpl implements HttpHeaderFieldName {
  public HttpHeaderFieldNameImpl(@NotNull ASTNode node) {
    super(node);
  }
}

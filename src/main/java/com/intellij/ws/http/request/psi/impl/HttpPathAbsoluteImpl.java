/*
 * Wraps one parse-tree node of a request target's absolute path as a PSI element, with no
 * behaviour beyond the shared composite base.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;

public class HttpPathAbsoluteImpl extends HttpRequestCompositeElementImpl implements HttpPathAbsolute {
  public HttpPathAbsoluteImpl(@NotNull ASTNode node) {
    super(node);
  }
}

/*
 * Wraps the parse-tree node of a target's scheme as a PSI element; all behaviour comes from the
 * composite base.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;

public class HttpSchemeImpl extends HttpRequestCompositeElementImpl implements HttpScheme {
  public HttpSchemeImpl(@NotNull ASTNode node) {
    super(node);
  }
}

/*
 * Wraps the parse-tree node of a target's port as a PSI element; all behaviour comes from the
 * composite base.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;

public class HttpPortImpl extends HttpRequestCompositeElementImpl implements HttpPort {
  public HttpPortImpl(@NotNull ASTNode node) {
    super(node);
  }
}

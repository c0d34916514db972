/*
 * PSI for the host of a target; it adds no members to the composite base class.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;

public class HttpHostImpl extends HttpRequestCompositeElementImpl implements HttpHost {
  public HttpHostImpl(@NotNull ASTNode node) {
    super(node);
  }
}

/*
 * PSI for a request method, built on HttpRequestReferenceElement with no members of its own.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;

public class HttpMethodImpl extends HttpRequestReferenceElement implements HttpMethod {
  public HttpMethodImpl(@NotNull ASTNode node) {
    super(node);
  }
}

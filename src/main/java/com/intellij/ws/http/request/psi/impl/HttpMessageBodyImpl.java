/*
 * PSI for body text. It declares no members, so all its behaviour comes from
 * HttpRequestReferenceElement.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;

public class HttpMessageBodyImpl extends HttpRequestReferenceElement implements HttpMessageBody {
  public HttpMessageBodyImpl(@NotNull ASTNode node) {
    super(node);
  }
}

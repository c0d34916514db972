/*
 * PSI element for a target's query, whose only logic is listing its parameter children in source
 * order.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HttpQueryImpl extends HttpRequestCompositeElementImpl implements HttpQuery {
  public HttpQueryImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<HttpQueryParameter> getQueryParameterList() {
    // Only direct children are collected, so an empty query yields an empty list, never null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpQueryParameter.class);
  }
}

/*
 * PSI for one part of a multipart body. Headers and messages are read as direct children. The two
 * header shortcuts go through findHeader, which searches that header list with the shared helper.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpMultipartFieldImpl extends HttpRequestCompositeElementImpl implements HttpMultipartField {
  public HttpMultipartFieldImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public HttpHeaderFieldValue getMultipartFieldDescription() {
    HttpHeaderField field = findHeader("Content-Disposition");
    // Null both when there is no Content-Disposition header and when that header has no value
    // element.
    return field != null ? field.getHeaderFieldValue() : null;
  }

  @Nullable
  @Override
  public String getContentType(@NotNull HttpRequestVariableSubstitutor substitutor) {
    HttpHeaderField field = findHeader("Content-Type");
    // Null means there is no Content-Type header; a header without a value gives "" through
    // getValue.
    return field != null ? field.getValue(substitutor) : null;
  }

  @NotNull
  @Override
  public List<HttpHeaderField> getHeaderFieldList() {
    // Builds a new list of direct children, in document order, on each call; nested elements are
    // not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpHeaderField.class);
  }

  @NotNull
  @Override
  public List<HttpRequestMessage> getRequestMessages() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpRequestMessage.class);
  }

  @Nullable
  private HttpHeaderField findHeader(@NotNull String name) {
    return HttpRequestPsiImplUtil.findHeader(getHeaderFieldList(), name);
  }
}

package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestImpl extends HttpRequestCompositeElementImpl implements HttpRequest {
  public HttpRequestImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public HttpMethod getMethod() {
    return findChildByClass(HttpMethod.class);
  }

  @NotNull
  @Override
  public String getHttpMethod() {
    HttpMethod method = getMethod();
    // A request written without a method is a GET.
    return method != null ? method.getText() : "GET";
  }

  @Nullable
  @Override
  public HttpRequestTarget getRequestTarget() {
    return findChildByClass(HttpRequestTarget.class);
  }

  @Nullable
  @Override
  public String getHttpUrl(@NotNull HttpRequestVariableSubstitutor substitutor) {
    return HttpRequestPsiImplUtil.getHttpUrl(this, substitutor);
  }

  @NotNull
  @Override
  public List<HttpHeaderField> getHeaderFieldList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpHeaderField.class);
  }

  @Nullable
  @Override
  public HttpHeaderField getHeaderField(@NotNull String name) {
    // Header names match case-insensitively and the first matching header in source order wins, so
    // "content-type" finds "Content-Type".
    return HttpRequestPsiImplUtil.findHeader(getHeaderFieldList(), name);
  }

  @Nullable
  @Override
  public HttpRequestBody getRequestBody() {
    return findChildByClass(HttpRequestBody.class);
  }

  @NotNull
  @Override
  public List<HttpDifferenceFile> getDifferenceFileList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, HttpDifferenceFile.class);
  }
}

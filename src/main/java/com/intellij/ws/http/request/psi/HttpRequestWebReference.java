package com.intellij.ws.http.request.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A web reference over the whole element: it stands for the given URL or, when none is given, for
 * the URL of the request that holds the element, and it resolves to that request's target.
 */
public class HttpRequestWebReference extends PsiReferenceBase<PsiElement> {
  @Nullable private final String myUrl;

  public HttpRequestWebReference(@NotNull PsiElement element, @Nullable String url) {
    super(element, new TextRange(0, element.getTextLength()));
    myUrl = url;
  }

  @Nullable
  private HttpRequest getRequest() {
    return myElement.getParent() instanceof HttpRequest ? (HttpRequest)myElement.getParent() : null;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    HttpRequest request = getRequest();
    return request != null ? request.getRequestTarget() : null;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    HttpRequest request = getRequest();
    if (myUrl != null || request == null) return StringUtil.notNullize(myUrl);
    return StringUtil.notNullize(request.getHttpUrl(HttpRequestVariableSubstitutor.empty()));
  }
}

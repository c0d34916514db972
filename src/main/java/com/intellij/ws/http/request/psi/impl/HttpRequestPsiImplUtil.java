package com.intellij.ws.http.request.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpDynamicVariable;
import com.intellij.ws.http.request.psi.HttpHeaderField;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestTarget;
import com.intellij.ws.http.request.psi.HttpVariable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logic shared by the PSI implementations of the HTTP request language.
 */
public final class HttpRequestPsiImplUtil {
  private HttpRequestPsiImplUtil() {
  }

  /**
   * The URL of the request's target with its variables filled in. A target written without a
   * scheme gets {@code http://}, unless a variable's value already brought one.
   */
  @Nullable
  public static String getHttpUrl(@NotNull HttpRequest request, @NotNull HttpRequestVariableSubstitutor substitutor) {
    HttpRequestTarget target = request.getRequestTarget();
    if (target == null) return null;
    String url = getValue(target, substitutor, null, null);
    return url.contains("://") ? url : "http://" + url;
  }

  /**
   * The text of the element's children after {@code from} and before the first child of type
   * {@code stopType}, with each variable replaced by its value.
   */
  @NotNull
  public static String getValue(@NotNull PsiElement element,
                                @NotNull HttpRequestVariableSubstitutor substitutor,
                                @Nullable PsiElement from,
                                @Nullable IElementType stopType) {
    StringBuilder result = new StringBuilder();
    PsiElement child = from != null ? from.getNextSibling() : element.getFirstChild();
    for (; child != null; child = child.getNextSibling()) {
      if (stopType != null && HttpRequestPsiUtils.isOfType(child, stopType)) break;
      result.append(getValue(child, substitutor));
    }
    return result.toString();
  }

  @Nullable
  public static HttpHeaderField findHeader(@NotNull List<HttpHeaderField> fields, @NotNull String name) {
    for (HttpHeaderField field : fields) {
      if (name.equalsIgnoreCase(field.getName())) return field;
    }
    return null;
  }

  @NotNull
  private static String getValue(@NotNull PsiElement element, @NotNull HttpRequestVariableSubstitutor substitutor) {
    if (element instanceof HttpVariable) {
      return substitutor.getVariableValue(((HttpVariable)element).getName(), element.getText());
    }
    if (element instanceof HttpDynamicVariable) {
      return substitutor.getVariableValue("$" + ((HttpDynamicVariable)element).getName(), element.getText());
    }
    if (element.getFirstChild() == null) return element.getText();
    return getValue(element, substitutor, null, null);
  }
}

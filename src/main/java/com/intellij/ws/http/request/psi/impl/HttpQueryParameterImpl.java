/*
 * PSI element for one query parameter that splits its children at the EQUALS token: the text
 * before it is the key and the text after it is the value, each with variables substituted.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpQueryParameterImpl extends HttpRequestCompositeElementImpl implements HttpQueryParameter {
  public HttpQueryParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getKey(@NotNull HttpRequestVariableSubstitutor substitutor) {
    // Reads from the first child and stops at the first EQUALS, so for "a=b" the key is "a", and
    // with no EQUALS the whole text is the key.
    return HttpRequestPsiImplUtil.getValue(this, substitutor, null, HttpRequestElementTypes.EQUALS);
  }

  @Nullable
  @Override
  public String getValue(@NotNull HttpRequestVariableSubstitutor substitutor) {
    // A parameter written without "=" has no value.
    PsiElement equals = findChildByType(HttpRequestElementTypes.EQUALS);
    // Starting after the EQUALS sibling with no stop type, any later EQUALS token is kept as text,
    // and "a=" gives an empty value rather than null.
    return equals != null ? HttpRequestPsiImplUtil.getValue(this, substitutor, equals, null) : null;
  }
}

/*
 * PSI for a header line that finds its name and value children by class and turns them into
 * strings.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpHeaderFieldImpl extends HttpRequestCompositeElementImpl implements HttpHeaderField {
  public HttpHeaderFieldImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public HttpHeaderFieldName getHeaderFieldName() {
    // The NotNull lookup fails instead of returning null if the name child is missing.
    return findNotNullChildByClass(HttpHeaderFieldName.class);
  }

  @Nullable
  @Override
  public HttpHeaderFieldValue getHeaderFieldValue() {
    return findChildByClass(HttpHeaderFieldValue.class);
  }

  @NotNull
  @Override
  public String getName() {
    // Trimmed, so a name written as " Accept " becomes "Accept".
    return getHeaderFieldName().getText().trim();
  }

  @NotNull
  @Override
  public String getValue(@NotNull HttpRequestVariableSubstitutor substitutor) {
    HttpHeaderFieldValue value = getHeaderFieldValue();
    // Variables are substituted by the shared helper before trimming. A header with no value
    // element yields "", so multipart callers get null only when the whole header is absent.
    return value != null ? HttpRequestPsiImplUtil.getValue(value, substitutor, null, null).trim() : "";
  }
}

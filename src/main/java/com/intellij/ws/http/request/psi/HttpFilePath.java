/*
 * Request-file element holding a file path, exposing its references and a presentable form of the
 * path, both non-null.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

/**
 * Element holding a file path.
 */
public interface HttpFilePath extends HttpRequestCompositeElement {
  @Override
  @NotNull
  PsiReference[] getReferences();

  @NotNull
  String getPresentablePath();
}

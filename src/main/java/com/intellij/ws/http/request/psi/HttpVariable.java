/*
 * Declares a {{name}} variable whose name text comes from an identifier element that may be
 * absent.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {{name}} variable.
 */
public interface HttpVariable extends HttpRequestCompositeElement {
  @Nullable
  PsiElement getNameIdentifier();

  @NotNull
  String getName();
}

package com.intellij.ws.http.request.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {{$name}} variable whose value is computed on each run.
 */
public interface HttpDynamicVariable extends HttpRequestCompositeElement {
  @Nullable
  PsiElement getNameIdentifier();

  @Nullable
  PsiElement getIdentifyingElement();

  @NotNull
  String getName();
}

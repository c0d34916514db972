/*
 * Declares one query key=value pair whose key and value are read through a variable substitutor.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One key=value pair of a query.
 */
public interface HttpQueryParameter extends HttpRequestCompositeElement {
  @NotNull
  String getKey(@NotNull HttpRequestVariableSubstitutor substitutor);

  /**
   * Nullable, unlike the key, so a parameter may have no value.
   */
  @Nullable
  String getValue(@NotNull HttpRequestVariableSubstitutor substitutor);
}

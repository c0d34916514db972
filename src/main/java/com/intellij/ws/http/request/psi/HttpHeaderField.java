/*
 * Declares a parsed header line. The name element is marked NotNull, while the value element may
 * be absent; getValue resolves variables through the given substitutor.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A header line: its name, a colon and its value.
 */
public interface HttpHeaderField extends HttpRequestCompositeElement {
  @NotNull
  HttpHeaderFieldName getHeaderFieldName();

  @Nullable
  HttpHeaderFieldValue getHeaderFieldValue();

  @NotNull
  String getName();

  @NotNull
  String getValue(@NotNull HttpRequestVariableSubstitutor substitutor);
}

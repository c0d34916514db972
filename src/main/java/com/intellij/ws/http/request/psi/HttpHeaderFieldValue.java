package com.intellij.ws.http.request.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The value of a header, with its "; name=value" options.
 */
public interface HttpHeaderFieldValue extends HttpRequestCompositeElement {
  @Nullable
  String getHeaderFieldOption(@NotNull String optionName);
}

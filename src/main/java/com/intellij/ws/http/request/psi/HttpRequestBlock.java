package com.intellij.ws.http.request.psi;

import org.jetbrains.annotations.NotNull;

/**
 * A request with the separator and comment in front of it.
 */
public interface HttpRequestBlock extends HttpRequestCompositeElement {
  @NotNull
  HttpRequest getRequest();
}

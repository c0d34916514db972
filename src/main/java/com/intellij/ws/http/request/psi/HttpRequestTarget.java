package com.intellij.ws.http.request.psi;

import org.jetbrains.annotations.Nullable;

/**
 * The URL of a request: scheme, host, port, path and query.
 */
public interface HttpRequestTarget extends HttpRequestCompositeElement {
  @Nullable
  HttpScheme getScheme();

  @Nullable
  HttpHost getHost();

  @Nullable
  HttpPort getPort();

  @Nullable
  HttpPathAbsolute getPathAbsolute();

  @Nullable
  HttpQuery getQuery();
}

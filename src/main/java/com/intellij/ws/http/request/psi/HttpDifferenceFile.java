package com.intellij.ws.http.request.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A "<> path" line: the saved response to compare with.
 */
public interface HttpDifferenceFile extends HttpRequestCompositeElement {
  @Nullable
  HttpFilePath getFilePath();
}

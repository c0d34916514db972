package com.intellij.ws.http.request.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A "< path" line: the body is read from that file.
 */
public interface HttpInputFile extends HttpRequestMessage {
  @Nullable
  HttpFilePath getFilePath();
}

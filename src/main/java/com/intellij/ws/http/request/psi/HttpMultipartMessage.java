package com.intellij.ws.http.request.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A multipart body: fields between boundary lines.
 */
public interface HttpMultipartMessage extends HttpRequestBody {
  @NotNull
  List<HttpMultipartField> getMultipartFieldList();
}

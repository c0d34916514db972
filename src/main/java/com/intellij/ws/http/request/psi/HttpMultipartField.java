/*
 * Declares one part of a multipart body. It exposes the part's own header lines, its body
 * messages, and shortcuts to the Content-Disposition value and the Content-Type text.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One part of a multipart body: its headers and messages.
 */
public interface HttpMultipartField extends HttpRequestCompositeElement {
  @Nullable
  HttpHeaderFieldValue getMultipartFieldDescription();

  /**
   * Null when the part has no Content-Type header.
   */
  @Nullable
  String getContentType(@NotNull HttpRequestVariableSubstitutor substitutor);

  @NotNull
  List<HttpHeaderField> getHeaderFieldList();

  @NotNull
  List<HttpRequestMessage> getRequestMessages();
}

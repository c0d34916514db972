/*
 * Declares the parts of one request, so callers can read its method, target, headers, body and
 * difference files. The URL is built through a variable substitutor.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One request: method, target, headers, body and response references.
 */
public interface HttpRequest extends HttpRequestCompositeElement {
  @Nullable
  HttpMethod getMethod();

  /**
   * Plain-string form of the method, marked NotNull even though getMethod may return null.
   */
  @NotNull
  String getHttpMethod();

  @Nullable
  HttpRequestTarget getRequestTarget();

  @Nullable
  String getHttpUrl(@NotNull HttpRequestVariableSubstitutor substitutor);

  @NotNull
  List<HttpHeaderField> getHeaderFieldList();

  @Nullable
  HttpHeaderField getHeaderField(@NotNull String name);

  @Nullable
  HttpRequestBody getRequestBody();

  @NotNull
  List<HttpDifferenceFile> getDifferenceFileList();
}

package com.intellij.ws.http.request.run;

import com.intellij.ws.rest.client.RestClientRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One request of a run, with the post-processor told about its logged response. No request carries a response
 * handler: nothing in a request file declares one.
 */
public class HttpRunRequestInfo {
  @NotNull private final RestClientRequest myRequest;
  @NotNull private final HttpRequestPostProcessor myPostProcessor;

  public HttpRunRequestInfo(@NotNull RestClientRequest request, @NotNull HttpRequestPostProcessor postProcessor) {
    myRequest = request;
    myPostProcessor = postProcessor;
  }

  @NotNull
  public RestClientRequest getRequest() {
    return myRequest;
  }

  @NotNull
  public HttpRequestPostProcessor getPostProcessor() {
    return myPostProcessor;
  }

  @Nullable
  public HttpClientResponseHandler getResponseHandler() {
    return null;
  }
}

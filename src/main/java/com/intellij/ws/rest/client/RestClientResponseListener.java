package com.intellij.ws.rest.client;

import java.util.Collection;

import org.apache.http.cookie.Cookie;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Told by {@link RestClientControllerImpl} what came of a request: the response, the cookies it set, or why it failed.
 */
public interface RestClientResponseListener {
  void onResponse(@Nullable String header, @NotNull String body, @Nullable String mimeType, @NotNull String status);

  void onErrorResponse(String message);

  void onSetCookies(Collection<Cookie> cookies);
}

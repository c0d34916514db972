package com.intellij.ws.http.request.cookies;

import org.jetbrains.annotations.NotNull;

/**
 * The cookie jar file can't be read or written, or holds a line that isn't a cookie.
 */
public class CookieStorageInvalidFileException extends Exception {
  public CookieStorageInvalidFileException(@NotNull String message) {
    super(message);
  }
}

package com.intellij.ws.http.request.run;

/**
 * A request that cannot be sent as written; the message tells the user why.
 */
public class HttpRequestValidationException extends Exception {
  public HttpRequestValidationException(String message) {
    super(message);
  }
}

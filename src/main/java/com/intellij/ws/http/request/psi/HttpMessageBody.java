package com.intellij.ws.http.request.psi;

/**
 * Text of a body.
 */
public interface HttpMessageBody extends HttpRequestMessage {
}

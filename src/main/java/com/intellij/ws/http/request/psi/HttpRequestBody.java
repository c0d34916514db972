package com.intellij.ws.http.request.psi;

/**
 * The body of a request: a group of messages or a multipart message.
 */
public interface HttpRequestBody extends HttpRequestCompositeElement {
}

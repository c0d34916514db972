package com.intellij.ws.http.request.psi;

/**
 * The name of a header.
 */
public interface HttpHeaderFieldName extends HttpRequestCompositeElement {
}

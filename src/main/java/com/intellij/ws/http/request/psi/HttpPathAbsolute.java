package com.intellij.ws.http.request.psi;

/**
 * The path of a target, from its first slash.
 */
public interface HttpPathAbsolute extends HttpRequestCompositeElement {
}

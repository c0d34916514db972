package com.intellij.ws.http.request.psi;

/**
 * The host of a target; it may hold variables.
 */
public interface HttpHost extends HttpRequestCompositeElement {
}

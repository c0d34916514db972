package com.intellij.ws.http.request.psi;

/**
 * The port of a target.
 */
public interface HttpPort extends HttpRequestCompositeElement {
}

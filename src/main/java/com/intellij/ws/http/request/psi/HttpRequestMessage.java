package com.intellij.ws.http.request.psi;

/**
 * One message of a body: text or an input file.
 */
public interface HttpRequestMessage extends HttpRequestCompositeElement {
}

package com.intellij.ws.http.request.psi;

/**
 * The scheme of a target, such as https.
 */
public interface HttpScheme extends HttpRequestCompositeElement {
}

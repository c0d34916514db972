package com.intellij.ws.http.request.psi;

/**
 * The method of a request, such as GET.
 */
public interface HttpMethod extends HttpRequestCompositeElement {
}

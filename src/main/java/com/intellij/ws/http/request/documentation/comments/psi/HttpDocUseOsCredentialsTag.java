package com.intellij.ws.http.request.documentation.comments.psi;

/**
 * The {@code @use-os-credentials} tag: the request uses the credentials of the operating system.
 */
public interface HttpDocUseOsCredentialsTag extends HttpDocCommentTag {
}

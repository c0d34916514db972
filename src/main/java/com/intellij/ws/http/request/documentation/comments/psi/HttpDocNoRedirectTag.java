package com.intellij.ws.http.request.documentation.comments.psi;

/**
 * The {@code @no-redirect} tag: the request does not follow redirects.
 */
public interface HttpDocNoRedirectTag extends HttpDocCommentTag {
}

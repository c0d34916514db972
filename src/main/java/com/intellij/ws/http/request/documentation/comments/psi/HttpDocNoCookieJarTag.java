package com.intellij.ws.http.request.documentation.comments.psi;

/**
 * The {@code @no-cookie-jar} tag: cookies are neither sent from nor saved to the cookie jar.
 */
public interface HttpDocNoCookieJarTag extends HttpDocCommentTag {
}

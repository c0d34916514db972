package com.intellij.ws.http.request.documentation.comments.psi;

/**
 * The {@code @no-log} tag: the response is not saved to the history log.
 */
public interface HttpDocNoLogResponseTag extends HttpDocCommentTag {
}

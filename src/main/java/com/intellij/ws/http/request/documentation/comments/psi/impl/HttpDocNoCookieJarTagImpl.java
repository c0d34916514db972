/*
 * PSI of the NO_COOKIE_JAR_TAG type; it adds no behaviour to the base tag, only its marker
 * interface.
 */
package com.intellij.ws.http.request.documentation.comments.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocNoCookieJarTag;

import org.jetbrains.annotations.NotNull;

public class HttpDocNoCookieJarTagImpl extends HttpDocCommentTagImpl implements HttpDocNoCookieJarTag {
  public HttpDocNoCookieJarTagImpl(@NotNull ASTNode node) {
    super(node);
  }
}

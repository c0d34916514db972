/*
 * PSI of the USE_OS_CREDENTIALS_TAG type; it adds no behaviour to the base tag, only its marker
 * interface.
 */
package com.intellij.ws.http.request.documentation.comments.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocUseOsCredentialsTag;

import org.jetbrains.annotations.NotNull;

public class HttpDocUseOsCredentialsTagImpl extends HttpDocCommentTagImpl implements HttpDocUseOsCredentialsTag {
  public HttpDocUseOsCredentialsTagImpl(@NotNull ASTNode node) {
    super(node);
  }
}

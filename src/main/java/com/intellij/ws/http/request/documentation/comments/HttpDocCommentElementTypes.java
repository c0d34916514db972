/*
 * Declares the element types of request doc comments: three plain token types from
 * HttpRequestTokenType and six composite types from HttpRequestElementType, each bound to the
 * constructor that builds its PSI when the parser definition's createElement runs.
 */
package com.intellij.ws.http.request.documentation.comments;

import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.documentation.comments.psi.impl.*;
import com.intellij.ws.http.request.psi.HttpRequestElementType;
import com.intellij.ws.http.request.psi.HttpRequestTokenType;

/**
 * Element types of the comments in front of a request.
 */
public interface HttpDocCommentElementTypes {
  IElementType COMMENT_TEXT = new HttpRequestTokenType("COMMENT_TEXT");
  IElementType UNKNOWN = new HttpRequestTokenType("UNKNOWN");
  IElementType TAG_NAME = new HttpRequestTokenType("TAG_NAME");

  /**
   * The generic tag type builds the base tag class, which implements none of the specific tag
   * interfaces.
   */
  IElementType DOC_COMMENT = new HttpRequestElementType("DOC_COMMENT", HttpDocCommentImpl::new);
  IElementType DOC_COMMENT_TAG = new HttpRequestElementType("DOC_COMMENT_TAG", HttpDocCommentTagImpl::new);
  IElementType NO_REDIRECT_TAG = new HttpRequestElementType("NO_REDIRECT_TAG", HttpDocNoRedirectTagImpl::new);
  IElementType NO_LOG_TAG = new HttpRequestElementType("NO_LOG_TAG", HttpDocNoLogResponseTagImpl::new);
  IElementType NO_COOKIE_JAR_TAG = new HttpRequestElementType("NO_COOKIE_JAR_TAG", HttpDocNoCookieJarTagImpl::new);
  IElementType USE_OS_CREDENTIALS_TAG = new HttpRequestElementType("USE_OS_CREDENTIALS_TAG", HttpDocUseOsCredentialsTagImpl::new);
}

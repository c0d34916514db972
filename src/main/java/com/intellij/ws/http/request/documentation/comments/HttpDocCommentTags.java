/*
 * A fixed registry that maps each known tag text to its element type, searched linearly by
 * findTag.
 */
package com.intellij.ws.http.request.documentation.comments;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The tags a comment in front of a request may hold.
 */
public final class HttpDocCommentTags {
  /**
   * Immutable; each text appears once, so the lookup order never changes the result.
   */
  public static final List<HttpDocCommentTagDescriptor> TAGS = List.of(
    new HttpDocCommentTagDescriptor("@no-redirect", HttpDocCommentElementTypes.NO_REDIRECT_TAG),
    new HttpDocCommentTagDescriptor("@no-log", HttpDocCommentElementTypes.NO_LOG_TAG),
    new HttpDocCommentTagDescriptor("@no-cookie-jar", HttpDocCommentElementTypes.NO_COOKIE_JAR_TAG),
    new HttpDocCommentTagDescriptor("@use-os-credentials", HttpDocCommentElementTypes.USE_OS_CREDENTIALS_TAG));

  private HttpDocCommentTags() {
  }

  @Nullable
  public static HttpDocCommentTagDescriptor findTag(String text) {
    for (HttpDocCommentTagDescriptor tag : TAGS) {
      if (tag.getText().equals(text)) return tag;
    }
    return null;
  }
}

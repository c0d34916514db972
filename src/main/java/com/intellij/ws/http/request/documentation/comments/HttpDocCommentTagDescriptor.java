package com.intellij.ws.http.request.documentation.comments;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A known doc-comment tag: its text, such as {@code @no-log}, and the element type of its PSI.
 */
public final class HttpDocCommentTagDescriptor {
  private final String myText;
  private final IElementType myElementType;

  public HttpDocCommentTagDescriptor(@NotNull String text, @NotNull IElementType elementType) {
    myText = text;
    myElementType = elementType;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  @NotNull
  public IElementType getElementType() {
    return myElementType;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.lang;

public final class WhitespacesBinders {
  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> 0;
  public static final WhitespacesAndCommentsBinder GREEDY_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();

  private WhitespacesBinders() {
  }
}

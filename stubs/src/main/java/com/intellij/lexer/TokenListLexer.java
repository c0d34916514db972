// Stand-in for the IDE platform API.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.util.*;

public abstract class TokenListLexer extends Lexer {
  private final List<int[]> myTokens = new ArrayList<>();
  private final List<IElementType> myTypes = new ArrayList<>();
  protected CharSequence myBuffer;
  private int myIndex;

  protected abstract void tokenize(String text, int start, int end);

  protected void add(IElementType type, int start, int end) {
    myTypes.add(type);
    myTokens.add(new int[]{start, end});
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // Tokens and position are not reset, so a second start appends instead of lexing afresh.
    myBuffer = buffer;
    tokenize(buffer.toString(), startOffset, endOffset);
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
  }

  @Override
  public int getTokenStart() {
    return myTokens.get(myIndex)[0];
  }

  @Override
  public int getTokenEnd() {
    return myTokens.get(myIndex)[1];
  }

  @Override
  public void advance() {
    myIndex++;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBuffer.length();
  }
}

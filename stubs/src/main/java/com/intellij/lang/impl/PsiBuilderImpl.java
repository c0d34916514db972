// Stand-in for the IDE platform API.
package com.intellij.lang.impl;

import com.intellij.lang.*;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.*;

import java.util.*;

/**
 * Unlike the platform builder, this one does not grow the tree as markers complete: it lexes every
 * token up front, done only records each marker's token range, and getTreeBuilt later nests nodes
 * by those ranges alone.
 */
public class PsiBuilderImpl implements PsiBuilder {
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<String> myTexts = new ArrayList<>();
  private final TokenSet mySkipped;
  private final List<MarkerImpl> myMarkers = new ArrayList<>();
  private int myIndex;

  public PsiBuilderImpl(ParserDefinition definition, Lexer lexer, CharSequence text) {
    TokenSet ws = definition.getWhitespaceTokens();
    TokenSet comments = definition.getCommentTokens();
    List<IElementType> skipped = new ArrayList<>();
    for (IElementType t : ws.getTypes()) skipped.add(t);
    for (IElementType t : comments.getTypes()) skipped.add(t);
    mySkipped = TokenSet.create(skipped.toArray(new IElementType[0]));
    lexer.start(text, 0, text.length(), 0);
    while (lexer.getTokenType() != null) {
      myTypes.add(lexer.getTokenType());
      myTexts.add(text.subSequence(lexer.getTokenStart(), lexer.getTokenEnd()).toString());
      lexer.advance();
    }
  }

  private void skip() {
    while (myIndex < myTypes.size() && mySkipped.contains(myTypes.get(myIndex))) myIndex++;
  }

  @Override
  public IElementType getTokenType() {
    skip();
    return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
  }

  @Override
  public String getTokenText() {
    skip();
    return myIndex < myTypes.size() ? myTexts.get(myIndex) : null;
  }

  @Override
  public int getCurrentOffset() {
    skip();
    int offset = 0;
    for (int i = 0; i < myIndex; i++) offset += myTexts.get(i).length();
    return offset;
  }

  @Override
  public void advanceLexer() {
    skip();
    if (myIndex < myTypes.size()) myIndex++;
  }

  @Override
  public boolean eof() {
    return getTokenType() == null;
  }

  @Override
  public IElementType lookAhead(int steps) {
    skip();
    int i = myIndex;
    while (i < myTypes.size()) {
      if (!mySkipped.contains(myTypes.get(i)) && steps-- == 0) return myTypes.get(i);
      i++;
    }
    return null;
  }

  @Override
  public Marker mark() {
    skip();
    MarkerImpl marker = new MarkerImpl(myIndex);
    myMarkers.add(marker);
    return marker;
  }

  @Override
  public void error(String message) {
    mark().error(message);
  }

  @Override
  public ASTNode getTreeBuilt() {
    List<MarkerImpl> done = new ArrayList<>();
    // Markers that are never completed are dropped without a report, whereas the platform flags
    // unbalanced markers; the first completed marker is taken as root and stretched over every
    // token.
    for (MarkerImpl m : myMarkers) if (m.myType != null) done.add(m);
    MarkerImpl root = done.get(0);
    root.myStart = 0;
    root.myEnd = myTypes.size();
    List<MarkerImpl> sorted = new ArrayList<>(done.subList(1, done.size()));
    sorted.sort(Comparator.<MarkerImpl>comparingInt(m -> m.myStart)
                  .thenComparingInt(m -> m.myEnd == m.myStart ? 0 : 1)
                  .thenComparingInt(m -> -m.myEnd)
                  .thenComparingInt(myMarkers::indexOf));
    sorted.add(0, root);
    List<ASTNode> nodes = new ArrayList<>();
    List<Integer> ends = new ArrayList<>();
    int token = 0;
    for (MarkerImpl m : sorted) {
      ASTNode node = new ASTNode(m.myType, null);
      node.setErrorDescription(m.myError);
      while (nodes.size() > 1 && ends.get(ends.size() - 1) <= m.myStart) {
        token = addTokens(nodes.get(nodes.size() - 1), token, ends.get(ends.size() - 1));
        nodes.remove(nodes.size() - 1);
        ends.remove(ends.size() - 1);
      }
      if (!nodes.isEmpty()) {
        token = addTokens(nodes.get(nodes.size() - 1), token, m.myStart);
        nodes.get(nodes.size() - 1).addChild(node);
      }
      nodes.add(node);
      ends.replaceAll(end -> Math.max(end, m.myEnd));
      ends.add(m.myEnd);
    }
    while (nodes.size() > 1) {
      token = addTokens(nodes.get(nodes.size() - 1), token, ends.get(ends.size() - 1));
      nodes.remove(nodes.size() - 1);
      ends.remove(ends.size() - 1);
    }
    addTokens(nodes.get(0), token, myTypes.size());
    return nodes.get(0);
  }

  private int addTokens(ASTNode parent, int from, int to) {
    for (int i = from; i < to; i++) parent.addChild(new ASTNode(myTypes.get(i), myTexts.get(i)));
    return Math.max(from, to);
  }

  private class MarkerImpl implements Marker {
    private int myStart;
    private int myEnd;
    private IElementType myType;
    private String myError;
    private WhitespacesAndCommentsBinder myRightBinder = WhitespacesBinders.DEFAULT_RIGHT_BINDER;

    MarkerImpl(int start) {
      myStart = start;
    }

    @Override
    public Marker precede() {
      MarkerImpl marker = new MarkerImpl(myStart);
      myMarkers.add(myMarkers.indexOf(this), marker);
      return marker;
    }

    @Override
    public void drop() {
      myMarkers.remove(this);
    }

    @Override
    public void rollbackTo() {
      myIndex = myStart;
      int i = myMarkers.indexOf(this);
      while (myMarkers.size() > i) myMarkers.remove(myMarkers.size() - 1);
    }

    @Override
    public void done(IElementType type) {
      myType = type;
      int end = myIndex;
      List<IElementType> trailing = new ArrayList<>();
      int from = end;
      while (from > myStart && mySkipped.contains(myTypes.get(from - 1))) from--;
      trailing.addAll(myTypes.subList(from, end));
      int ahead = end;
      while (ahead < myTypes.size() && mySkipped.contains(myTypes.get(ahead))) trailing.add(myTypes.get(ahead++));
      int first = from;
      int bound = myRightBinder.getEdgePosition(trailing, ahead == myTypes.size(), i -> myTexts.get(first + i));
      myEnd = Math.max(myStart, first + bound);
    }

    @Override
    public void error(String message) {
      myError = message;
      done(TokenType.ERROR_ELEMENT);
    }

    @Override
    public void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right) {
      // The left binder is ignored here, unlike the platform; leading whitespace still stays
      // outside a node because mark skips it first.
      if (right != null) myRightBinder = right;
    }
  }
}

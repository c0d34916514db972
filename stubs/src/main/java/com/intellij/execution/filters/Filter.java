// Stand-in for the IDE platform API.
package com.intellij.execution.filters;

public interface Filter {
  Result applyFilter(String line, int entireLength);

  class Result {
    private final int myStart;
    private final int myEnd;
    private final HyperlinkInfo myInfo;

    public Result(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo) {
      myStart = highlightStartOffset;
      myEnd = highlightEndOffset;
      myInfo = hyperlinkInfo;
    }

    public int getHighlightStartOffset() {
      return myStart;
    }

    public int getHighlightEndOffset() {
      return myEnd;
    }

    public HyperlinkInfo getHyperlinkInfo() {
      return myInfo;
    }
  }
}

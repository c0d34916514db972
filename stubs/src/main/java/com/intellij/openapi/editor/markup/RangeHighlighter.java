// Stand-in for the IDE platform API.
package com.intellij.openapi.editor.markup;

public class RangeHighlighter {
  private boolean myGreedyToLeft;
  private boolean myGreedyToRight;

  public boolean isGreedyToLeft() {
    return myGreedyToLeft;
  }

  public void setGreedyToLeft(boolean greedy) {
    myGreedyToLeft = greedy;
  }

  public boolean isGreedyToRight() {
    return myGreedyToRight;
  }

  public void setGreedyToRight(boolean greedy) {
    myGreedyToRight = greedy;
  }
}

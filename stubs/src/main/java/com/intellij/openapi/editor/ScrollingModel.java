// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.editor;

public class ScrollingModel {
  public void scrollToCaret(ScrollType type) {
  }
}

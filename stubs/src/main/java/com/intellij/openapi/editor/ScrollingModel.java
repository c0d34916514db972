// Stand-in for the IDE platform API.
package com.intellij.openapi.editor;

public class ScrollingModel {
  public void scrollToCaret(ScrollType type) {
  }
}

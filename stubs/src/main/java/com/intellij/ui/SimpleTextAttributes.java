// Stand-in for the IDE platform API.
package com.intellij.ui;

public class SimpleTextAttributes {
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes();
  public static final SimpleTextAttributes GRAY_ITALIC_ATTRIBUTES = new SimpleTextAttributes();
}

// Stand-in for the IDE platform API.
package com.intellij.ui;

import javax.swing.*;

public class SimpleColoredComponent extends JComponent {
  private final StringBuilder myText = new StringBuilder();
  private Icon myIcon;

  public void clear() {
    myText.setLength(0);
    myIcon = null;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public void append(String fragment) {
    myText.append(fragment);
  }

  /**
   * Attributes are ignored; only the plain text is kept.
   */
  public void append(String fragment, SimpleTextAttributes attributes) {
    myText.append(fragment);
  }

  public void append(String fragment, SimpleTextAttributes attributes, boolean isMainText) {
    myText.append(fragment);
  }

  @Override
  public String toString() {
    return myText.toString();
  }
}

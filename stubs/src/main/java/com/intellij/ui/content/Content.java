// Stand-in for the IDE platform API.
package com.intellij.ui.content;

import javax.swing.JComponent;

public class Content {
  private final JComponent myComponent;

  Content(JComponent component) {
    myComponent = component;
  }

  public JComponent getComponent() {
    return myComponent;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.ui.content;

import javax.swing.JComponent;

public class Content {
  private final JComponent myComponent;
  private final String myDisplayName;

  Content(JComponent component, String displayName) {
    myComponent = component;
    myDisplayName = displayName;
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  public JComponent getComponent() {
    return myComponent;
  }
}

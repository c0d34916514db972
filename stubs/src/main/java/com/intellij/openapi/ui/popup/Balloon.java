// Stand-in for the IDE platform API.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

import javax.swing.event.*;

public class Balloon {
  public enum Position { below, above }

  private final String myText;

  Balloon(String text, HyperlinkListener listener) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  public void show(RelativePoint point, Position position) {
    // Only records the balloon in the factory; nothing is displayed, and the listener was dropped.
    JBPopupFactory.getInstance().myBalloons.add(this);
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

import javax.swing.JList;

public class JBPopup {
  private final JList<?> myList;
  private final String myTitle;
  private final Runnable myCallback;
  private boolean myShown;

  JBPopup(JList<?> list, String title, Runnable callback) {
    myList = list;
    myTitle = title;
    myCallback = callback;
  }

  public JList<?> getList() {
    return myList;
  }

  public String getTitle() {
    return myTitle;
  }

  public boolean isShown() {
    return myShown;
  }

  public void show(RelativePoint point) {
    // Only marks the popup as shown; nothing is displayed.
    myShown = true;
  }

  public void choose(int index) {
    myList.setSelectedIndex(index);
    if (myCallback != null) myCallback.run();
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.ui.popup;

import javax.swing.JList;

public class PopupChooserBuilder<T> {
  private final JList<T> myList;
  private String myTitle;
  private Runnable myCallback;

  public PopupChooserBuilder(JList<T> list) {
    myList = list;
  }

  public PopupChooserBuilder<T> setTitle(String title) {
    myTitle = title;
    return this;
  }

  public PopupChooserBuilder<T> setItemChoosenCallback(Runnable callback) {
    myCallback = callback;
    return this;
  }

  public JBPopup createPopup() {
    JBPopup popup = new JBPopup(myList, myTitle, myCallback);
    JBPopupFactory.getInstance().myChooserPopups.add(popup);
    return popup;
  }
}

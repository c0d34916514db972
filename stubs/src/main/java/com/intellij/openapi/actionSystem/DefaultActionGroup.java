// Stand-in for the IDE platform API.
package com.intellij.openapi.actionSystem;

import java.util.*;

public class DefaultActionGroup extends AnAction {
  private final List<AnAction> myChildren = new ArrayList<>();
  private boolean myPopup;

  public DefaultActionGroup(AnAction... actions) {
    myChildren.addAll(List.of(actions));
  }

  public void add(AnAction action) {
    myChildren.add(action);
  }

  public void remove(AnAction action) {
    myChildren.remove(action);
  }

  public void setPopup(boolean popup) {
    myPopup = popup;
  }

  public AnAction[] getChildren(AnActionEvent e) {
    return myChildren.toArray(new AnAction[0]);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
  }
}

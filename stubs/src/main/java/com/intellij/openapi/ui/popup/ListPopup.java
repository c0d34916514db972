// Stand-in for the IDE platform API.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ui.awt.RelativePoint;

import java.awt.Component;

public class ListPopup {
  private final ListPopupStep<Object> myStep;
  private boolean myShown;
  private Component myAnchor;

  @SuppressWarnings("unchecked")
  public ListPopup(ListPopupStep<?> step) {
    myStep = (ListPopupStep<Object>)step;
  }

  public ListPopupStep<Object> getListStep() {
    return myStep;
  }

  public boolean isShown() {
    return myShown;
  }

  public void show(RelativePoint point) {
    // The show methods only set the shown flag, and the anchor where given; nothing is displayed.
    myShown = true;
  }

  public Component getAnchor() {
    return myAnchor;
  }

  public void showUnderneathOf(Component component) {
    myShown = true;
    myAnchor = component;
  }

  public void showInBestPositionFor(DataContext context) {
    myShown = true;
  }

  public void showInBestPositionFor(com.intellij.openapi.editor.Editor editor) {
    myShown = true;
  }

  public void choose(Object value) {
    PopupStep<?> next = myStep.onChosen(value, true);
    if (myStep.getFinalRunnable() != null) myStep.getFinalRunnable().run();
    if (next instanceof ListPopupStep) JBPopupFactory.getInstance().createListPopup((ListPopupStep<?>)next).show(null);
  }
}

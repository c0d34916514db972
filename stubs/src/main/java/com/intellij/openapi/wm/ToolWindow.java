// Stand-in for the IDE platform API.
package com.intellij.openapi.wm;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.ui.content.ContentManager;

import java.util.*;

public class ToolWindow {
  public final List<AnAction> myTitleActions = new ArrayList<>();
  private final ContentManager myContentManager = new ContentManager();

  public ContentManager getContentManager() {
    return myContentManager;
  }

  /**
   * Only stored; the platform shows them in the title.
   */
  public void setTitleActions(List<? extends AnAction> actions) {
    myTitleActions.clear();
    myTitleActions.addAll(actions);
  }
}

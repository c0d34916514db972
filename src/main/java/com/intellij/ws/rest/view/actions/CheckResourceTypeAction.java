/*
 * Toggle actions that let the user show or hide resources of one HTTP method (GET, PUT, POST or
 * DELETE) in a finder panel. Each subclass reads its checked state from the panel and, when the
 * user changes it, writes the matching flag into the project component's settings and asks the
 * panel to refresh. The base class holds the panel and the label text shared by all four.
 */
package com.intellij.ws.rest.view.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.ws.rest.RSProjectComponent;
import com.intellij.ws.rest.view.RSViewFinderRecursivePanel;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses differ only in which panel getter they read and which settings flag they write.
 */
public abstract class CheckResourceTypeAction extends ToggleAction {
  private RSViewFinderRecursivePanel myPanel;
  @NotNull private final String myName;

  protected CheckResourceTypeAction(@NotNull RSViewFinderRecursivePanel panel, @NotNull String name) {
    myPanel = panel;
    myName = name;
  }

  public RSViewFinderRecursivePanel getPanel() {
    return myPanel;
  }

  @Override
  public void update(AnActionEvent e) {
    // The superclass update runs first so the toggle's selected state is refreshed; only then is
    // the label replaced with the fixed name.
    super.update(e);
    e.getPresentation().setText(myName);
  }

  public static class Get extends CheckResourceTypeAction {

    public Get(@NotNull RSViewFinderRecursivePanel panel) {
      super(panel, "@GET");
    }

    @Override
    public boolean isSelected(AnActionEvent e) {
      return getPanel().isShowGet();
    }

    @Override
    public void setSelected(AnActionEvent e, boolean state) {
      // A click that matches the current state writes nothing and triggers no refresh.
      if (state != getPanel().isShowGet()) {
        RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();

        // If the component has no settings object, the click is ignored and the panel keeps its
        // current contents.
        if (settings != null) {
          settings.myShowGetResources = state;
          // The refresh comes after the flag is written, so the panel is rebuilt with the new
          // value.
          getPanel().updatePanel();
        }
      }
    }
  }

  /**
   * Same pattern as Get, applied to the PUT flag.
   */
  public static class Put extends CheckResourceTypeAction {

    public Put(@NotNull RSViewFinderRecursivePanel panel) {
      super(panel, "@PUT");
    }

    @Override
    public boolean isSelected(AnActionEvent e) {
      return getPanel().isShowPut();
    }

    @Override
    public void setSelected(AnActionEvent e, boolean state) {
      if (state != getPanel().isShowPut()) {
        RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();

        if (settings != null) {
          settings.myShowPutResources = state;
          getPanel().updatePanel();
        }
      }
    }
  }

  /**
   * Same pattern as Get, applied to the POST flag.
   */
  public static class Post extends CheckResourceTypeAction {

    public Post(@NotNull RSViewFinderRecursivePanel panel) {
      super(panel, "@POST");
    }

    @Override
    public boolean isSelected(AnActionEvent e) {
      return getPanel().isShowPost();
    }

    @Override
    public void setSelected(AnActionEvent e, boolean state) {
      if (state != getPanel().isShowPost()) {
        RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();

        if (settings != null) {
          settings.myShowPostResources = state;
          getPanel().updatePanel();
        }
      }
    }
  }

  /**
   * Same pattern as Get, applied to the DELETE flag.
   */
  public static class Delete extends CheckResourceTypeAction {

    public Delete(@NotNull RSViewFinderRecursivePanel panel) {
      super(panel, "@DELETE");
    }

    @Override
    public boolean isSelected(AnActionEvent e) {
      return getPanel().isShowDelete();
    }

    @Override
    public void setSelected(AnActionEvent e, boolean state) {
      if (state != getPanel().isShowDelete()) {
        RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();

        if (settings != null) {
          settings.myShowDeleteResources = state;
          getPanel().updatePanel();
        }
      }
    }
  }
}

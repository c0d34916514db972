// Stand-in for the IDE platform API.
package com.intellij.openapi.actionSystem;

public abstract class ToggleAction extends AnAction {
  protected ToggleAction() {
  }

  protected ToggleAction(String text) {
    super(text);
  }

  public abstract boolean isSelected(AnActionEvent e);

  public abstract void setSelected(AnActionEvent e, boolean state);

  @Override
  public void actionPerformed(AnActionEvent e) {
    // This only flips the state; the platform also marks the presentation as selected.
    setSelected(e, !isSelected(e));
  }
}

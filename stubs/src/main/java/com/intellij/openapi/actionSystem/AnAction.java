// Stand-in for the IDE platform API.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;

public abstract class AnAction {
  private final Presentation myTemplatePresentation = new Presentation();

  protected AnAction() {
  }

  protected AnAction(String text) {
    myTemplatePresentation.setText(text);
  }

  protected AnAction(String text, String description, Icon icon) {
    myTemplatePresentation.setText(text);
    myTemplatePresentation.setDescription(description);
    myTemplatePresentation.setIcon(icon);
  }

  public static Project getEventProject(AnActionEvent e) {
    return e == null ? null : e.getProject();
  }

  public final Presentation getTemplatePresentation() {
    return myTemplatePresentation;
  }

  public boolean isDumbAware() {
    return this instanceof com.intellij.openapi.project.DumbAware;
  }

  public void update(AnActionEvent e) {
  }

  public abstract void actionPerformed(AnActionEvent e);
}

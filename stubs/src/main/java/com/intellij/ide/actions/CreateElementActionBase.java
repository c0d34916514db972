// Stand-in for the IDE platform API.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;

import javax.swing.Icon;

public abstract class CreateElementActionBase extends AnAction {
  protected CreateElementActionBase(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  protected abstract PsiElement[] invokeDialog(Project project, PsiDirectory directory);

  /**
   * Requires a directory as the PSI element, where the platform action instead looks for an IDE
   * view in the context.
   */
  protected boolean isAvailable(DataContext dataContext) {
    return dataContext.getData(CommonDataKeys.PROJECT) != null && dataContext.getData(CommonDataKeys.PSI_ELEMENT) instanceof PsiDirectory;
  }

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(isAvailable(e.getDataContext()));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    if (isAvailable(e.getDataContext())) invokeDialog(e.getProject(), (PsiDirectory)e.getData(CommonDataKeys.PSI_ELEMENT));
  }
}

// Stand-in for the IDE platform API.
package com.intellij.refactoring;

import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.usageView.*;

public abstract class BaseRefactoringProcessor {
  protected final Project myProject;

  protected BaseRefactoringProcessor(Project project) {
    myProject = project;
  }

  protected abstract UsageViewDescriptor createUsageViewDescriptor(UsageInfo[] usages);

  protected abstract UsageInfo[] findUsages();

  protected abstract void performRefactoring(UsageInfo[] usages);

  protected abstract String getCommandName();

  public void run() {
    // Unlike the platform, usages skip preview and conflict checks before performRefactoring.
    UsageInfo[] usages = findUsages();
    CommandProcessor.getInstance().executeCommand(myProject, () -> performRefactoring(usages), getCommandName(), null);
  }
}

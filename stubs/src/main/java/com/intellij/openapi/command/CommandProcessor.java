// Stand-in for the IDE platform API.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public class CommandProcessor {
  private static final CommandProcessor INSTANCE = new CommandProcessor();

  public static CommandProcessor getInstance() {
    return INSTANCE;
  }

  public void executeCommand(Project project, Runnable runnable, String name, Object groupId) {
    // This only runs the runnable; no undoable command is recorded.
    runnable.run();
  }

  public void executeCommand(Project project, Runnable runnable, String name, Object groupId, UndoConfirmationPolicy policy, boolean shouldRecordActionForActiveDocument) {
    runnable.run();
  }
}

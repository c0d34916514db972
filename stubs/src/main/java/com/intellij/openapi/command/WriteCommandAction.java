// Stand-in for the IDE platform API.
package com.intellij.openapi.command;

import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;

public abstract class WriteCommandAction {
  public static void runWriteCommandAction(Project project, String name, String groupId, Runnable runnable) {
    CommandProcessor.getInstance().executeCommand(project, runnable, name, groupId);
  }

  public static Builder writeCommandAction(Project project) {
    return new Builder();
  }

  public static final class Builder {
    public Builder withName(String name) {
      return this;
    }

    public <E extends Throwable> void run(com.intellij.util.ThrowableRunnable<E> action) throws E {
      // This runs directly, without the write lock and undoable command that the platform wraps
      // the action in.
      action.run();
    }

    public <R, E extends Throwable> R compute(WriteAction.ThrowableComputable<R, E> action) throws E {
      return action.compute();
    }
  }
}

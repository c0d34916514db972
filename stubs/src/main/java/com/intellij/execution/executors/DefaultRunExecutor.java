// Stand-in for the IDE platform API.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;

public class DefaultRunExecutor extends Executor {
  private static final DefaultRunExecutor INSTANCE = new DefaultRunExecutor();

  public static Executor getRunExecutorInstance() {
    return INSTANCE;
  }
}

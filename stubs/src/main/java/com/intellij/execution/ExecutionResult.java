// Stand-in for the IDE platform API.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;

public interface ExecutionResult {
  ConsoleView getExecutionConsole();

  ProcessHandler getProcessHandler();
}

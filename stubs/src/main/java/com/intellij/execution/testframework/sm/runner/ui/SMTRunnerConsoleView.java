// Stand-in for the IDE platform API.
package com.intellij.execution.testframework.sm.runner.ui;

import com.intellij.execution.impl.ConsoleViewImpl;

public class SMTRunnerConsoleView extends ConsoleViewImpl {
  private final SMTestRunnerResultsForm myResultsViewer = new SMTestRunnerResultsForm();

  public SMTRunnerConsoleView() {
    super(null, true);
  }

  public SMTestRunnerResultsForm getResultsViewer() {
    return myResultsViewer;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.openapi.project.Project;

public class SMTRunnerConsoleProperties extends TestConsoleProperties {
  /**
   * All arguments are ignored here.
   */
  public SMTRunnerConsoleProperties(Project project, RunProfile configuration, String testFrameworkName, Executor executor) {
  }
}

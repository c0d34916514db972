// Stand-in for the IDE platform API.
package com.intellij.execution.testframework.sm.runner.ui;

import com.intellij.execution.testframework.sm.runner.SMTestProxy;

public class SMTestRunnerResultsForm {
  private final SMTestProxy.SMRootTestProxy myRoot = new SMTestProxy.SMRootTestProxy();

  public SMTestProxy.SMRootTestProxy getTestsRootNode() {
    return myRoot;
  }
}

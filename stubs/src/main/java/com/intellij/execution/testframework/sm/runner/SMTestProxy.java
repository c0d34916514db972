// Stand-in for the IDE platform API.
package com.intellij.execution.testframework.sm.runner;

public class SMTestProxy {
  public static class SMRootTestProxy extends SMTestProxy {
    public String myPresentation;

    public void setPresentation(String presentation) {
      myPresentation = presentation;
    }
  }
}

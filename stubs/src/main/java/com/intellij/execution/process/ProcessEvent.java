// Stand-in for the IDE platform API.
package com.intellij.execution.process;

public class ProcessEvent {
  private final ProcessHandler myHandler;
  private final String myText;

  public ProcessEvent(ProcessHandler handler, String text) {
    myHandler = handler;
    myText = text;
  }

  public ProcessHandler getProcessHandler() {
    return myHandler;
  }

  public String getText() {
    return myText;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProcessHandler {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private volatile Integer myExitCode;

  public void addProcessListener(ProcessListener listener) {
    myListeners.add(listener);
  }

  public void startNotify() {
    for (ProcessListener listener : myListeners) listener.startNotified(new ProcessEvent(this, null));
  }

  public void notifyTextAvailable(String text, Key<?> outputType) {
    for (ProcessListener listener : myListeners) listener.onTextAvailable(new ProcessEvent(this, text), outputType);
  }

  protected void notifyProcessTerminated(int exitCode) {
    if (myExitCode != null) return;
    myExitCode = exitCode;
    // Listeners get only processTerminated here, while the platform calls processWillTerminate on
    // them first.
    for (ProcessListener listener : myListeners) listener.processTerminated(new ProcessEvent(this, null));
  }

  protected abstract void destroyProcessImpl();

  public boolean isProcessTerminated() {
    return myExitCode != null;
  }

  public Integer getExitCode() {
    return myExitCode;
  }
}

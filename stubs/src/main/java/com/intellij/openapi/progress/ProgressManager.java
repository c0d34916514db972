// Stand-in for the IDE platform API.
package com.intellij.openapi.progress;

public class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManager();

  public static ProgressManager getInstance() {
    return INSTANCE;
  }

  public void runProcessWithProgressAsynchronously(Task.Backgroundable task, ProgressIndicator indicator) {
    // Runs the task at once on the calling thread, not in the background as on the platform.
    if (!indicator.isCanceled()) task.run(indicator);
  }
}

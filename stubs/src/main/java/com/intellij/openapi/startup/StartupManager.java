// Stand-in for the IDE platform API.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public class StartupManager {
  public static StartupManager getInstance(Project project) {
    return project.getService(StartupManager.class);
  }

  public void registerPostStartupActivity(Runnable runnable) {
    // Runs the activity immediately, not after project startup as on the platform.
    runnable.run();
  }
}

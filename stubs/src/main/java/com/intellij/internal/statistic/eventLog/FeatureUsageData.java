// Stand-in for the IDE platform API.
package com.intellij.internal.statistic.eventLog;

import com.intellij.openapi.project.Project;

public class FeatureUsageData {
  public FeatureUsageData addProject(Project project) {
    return this;
  }

  public FeatureUsageData addData(String key, int value) {
    return this;
  }
}

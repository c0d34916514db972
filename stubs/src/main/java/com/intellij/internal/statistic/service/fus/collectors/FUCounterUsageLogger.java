// Stand-in for the IDE platform API.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;

public class FUCounterUsageLogger {
  private static final FUCounterUsageLogger INSTANCE = new FUCounterUsageLogger();

  public static FUCounterUsageLogger getInstance() {
    return INSTANCE;
  }

  /**
   * Events are discarded, so nothing is recorded.
   */
  public void logEvent(String group, String event, FeatureUsageData data) {
  }
}

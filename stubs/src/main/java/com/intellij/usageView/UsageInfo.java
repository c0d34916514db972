// Stand-in for the IDE platform API.
package com.intellij.usageView;

public class UsageInfo {
  public static final UsageInfo[] EMPTY_ARRAY = new UsageInfo[0];
}

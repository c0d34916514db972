// Stand-in for the IDE platform API.
package com.intellij.openapi.application;

public interface AppUIExecutor {
  static AppUIExecutor onUiThread() {
    return new AppUIExecutor() {
    };
  }
}

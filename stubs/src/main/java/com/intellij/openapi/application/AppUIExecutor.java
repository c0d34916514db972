// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.application;

public interface AppUIExecutor {
  static AppUIExecutor onUiThread() {
    return new AppUIExecutor() {
    };
  }
}

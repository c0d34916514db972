// Stand-in for the IDE platform API.
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;

public class Application {
  /**
   * This runs the action at once, with no write lock, unlike the platform.
   */
  public void runWriteAction(Runnable action) {
    action.run();
  }

  public <T> T runWriteAction(Computable<T> action) {
    return action.compute();
  }

  public void runReadAction(Runnable action) {
    action.run();
  }

  public <T> T runReadAction(Computable<T> action) {
    return action.compute();
  }

  public boolean isUnitTestMode() {
    return false;
  }

  public boolean isHeadlessEnvironment() {
    return true;
  }

  public boolean isReadAccessAllowed() {
    return true;
  }

  public void assertReadAccessAllowed() {
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator implements ProgressIndicator {
  private volatile boolean myCanceled;

  @Override
  public void cancel() {
    myCanceled = true;
  }

  @Override
  public boolean isCanceled() {
    return myCanceled;
  }
}

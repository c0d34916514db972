// Stand-in for the IDE platform API.
package com.intellij.util;

public interface ThrowableRunnable<T extends Throwable> {
  void run() throws T;
}

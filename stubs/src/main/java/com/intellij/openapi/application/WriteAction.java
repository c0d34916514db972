// Stand-in for the IDE platform API.
package com.intellij.openapi.application;

public class WriteAction {
  public interface ThrowableComputable<T, E extends Throwable> {
    T compute() throws E;
  }

  public static <T, E extends Throwable> T compute(ThrowableComputable<T, E> action) throws E {
    // This runs the action directly, taking no write lock.
    return action.compute();
  }
}

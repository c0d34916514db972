// Stand-in for the IDE platform API.
package com.intellij.execution;

public class ExecutionException extends Exception {
  public ExecutionException(String message) {
    super(message);
  }
}

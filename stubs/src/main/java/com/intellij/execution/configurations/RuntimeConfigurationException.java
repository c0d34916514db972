// Stand-in for the IDE platform API.
package com.intellij.execution.configurations;

public class RuntimeConfigurationException extends Exception {
  public RuntimeConfigurationException(String message) {
    super(message);
  }
}

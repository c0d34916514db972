// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.ui;

public enum MessageType {
  INFO, WARNING, ERROR
}

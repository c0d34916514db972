// Stand-in for the IDE platform API.
package com.intellij.openapi.ui;

public enum MessageType {
  INFO, WARNING, ERROR
}

// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.notification;

public enum NotificationType {
  WARNING, ERROR
}

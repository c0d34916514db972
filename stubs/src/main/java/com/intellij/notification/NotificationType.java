// Stand-in for the IDE platform API.
package com.intellij.notification;

public enum NotificationType {
  WARNING, ERROR
}

// Stand-in for the IDE platform API.
package com.intellij.notification;

public class NotificationGroup {
  private final String myId;

  /**
   * Display type and log flag are ignored here.
   */
  public NotificationGroup(String id, NotificationDisplayType type, boolean logByDefault) {
    myId = id;
  }

  public Notification createNotification(String title, String content, NotificationType type) {
    return new Notification(myId, title, content, type);
  }
}

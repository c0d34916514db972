// Stand-in for the IDE platform API.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.lang.reflect.Array;

public class NotificationsManager {
  private static final NotificationsManager INSTANCE = new NotificationsManager();

  public static NotificationsManager getNotificationsManager() {
    return INSTANCE;
  }

  @SuppressWarnings("unchecked")
  public <T extends Notification> T[] getNotificationsOfType(Class<T> type, Project project) {
    return Notification.ourShown.stream().filter(n -> type.isInstance(n) && !n.isExpired() && n.myProject == project)
      .toArray(n -> (T[])Array.newInstance(type, n));
  }

  public void expire(Notification notification) {
    notification.expire();
  }
}

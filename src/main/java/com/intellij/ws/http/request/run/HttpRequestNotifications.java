/*
 * Shows warning balloons for the HTTP client under one notification group.
 */
package com.intellij.ws.http.request.run;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Balloons of the HTTP client.
 */
public final class HttpRequestNotifications {
  /**
   * Group id shared by every balloon here, so these notifications are configured together.
   */
  private static final String GROUP_ID = "HTTP Client";

  private HttpRequestNotifications() {
  }

  public static void showWarningBalloon(@NotNull Project project, @NotNull String title, @NotNull String message) {
    // The balloon is shown for the given project right away through Notification.notify.
    new Notification(GROUP_ID, title, message, NotificationType.WARNING).notify(project);
  }
}

package com.intellij.ws.http.request.notification;

import com.intellij.openapi.util.Key;

import javax.swing.JComponent;

/**
 * The notification panel above request file editors: the editor keeps its panel in its user data under {@link #PANEL_KEY}.
 */
public final class HttpClientNotificationPanelProvider {
  public static final Key<JComponent> PANEL_KEY = Key.create("http.client.notification.panel");

  private HttpClientNotificationPanelProvider() {
  }
}

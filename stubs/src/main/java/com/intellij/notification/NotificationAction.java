// Stand-in for the IDE platform API.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.*;
import com.intellij.util.Consumer;

public abstract class NotificationAction extends AnAction {
  protected NotificationAction(String text) {
    super(text);
  }

  public static NotificationAction create(String text, Consumer<AnActionEvent> action) {
    return new NotificationAction(text) {
      @Override
      public void actionPerformed(AnActionEvent e) {
        action.consume(e);
      }
    };
  }
}

// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Notification {
  public static final List<Notification> ourShown = new CopyOnWriteArrayList<>();
  private final String myTitle;
  private final String myContent;

  public Notification(String groupId, String title, String content, NotificationType type) {
    myTitle = title;
    myContent = content;
  }

  public String getTitle() {
    return myTitle;
  }

  public String getContent() {
    return myContent;
  }

  public void notify(Project project) {
    ourShown.add(this);
  }
}

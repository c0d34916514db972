// Stand-in for the IDE platform API.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class Notification {
  public static final List<Notification> ourShown = new CopyOnWriteArrayList<>();
  private final String myGroupId;
  private final String myTitle;
  private final String myContent;
  private final NotificationType myType;
  private final List<AnAction> myActions = new ArrayList<>();
  private final List<Runnable> myWhenExpired = new ArrayList<>();
  private boolean myExpired;
  Project myProject;

  public Notification(String groupId, String title, String content, NotificationType type) {
    myGroupId = groupId;
    myTitle = title;
    myContent = content;
    myType = type;
  }

  public String getGroupId() {
    return myGroupId;
  }

  public String getTitle() {
    return myTitle;
  }

  public String getContent() {
    return myContent;
  }

  public NotificationType getType() {
    return myType;
  }

  public Notification addAction(AnAction action) {
    myActions.add(action);
    return this;
  }

  public List<AnAction> getActions() {
    return myActions;
  }

  /**
   * This setter and setDropDownText ignore their arguments, unlike the platform.
   */
  public Notification setCollapseActionsDirection(CollapseActionsDirection direction) {
    return this;
  }

  public Notification setDropDownText(String text) {
    return this;
  }

  public void whenExpired(Runnable runnable) {
    myWhenExpired.add(runnable);
  }

  public boolean isExpired() {
    return myExpired;
  }

  public void expire() {
    if (myExpired) return;
    myExpired = true;
    myWhenExpired.forEach(Runnable::run);
  }

  public void notify(Project project) {
    // Only records the notification in the static list that NotificationsManager reads, while the
    // platform posts it to be shown.
    myProject = project;
    ourShown.add(this);
  }

  public enum CollapseActionsDirection {KEEP_LEFTMOST}
}

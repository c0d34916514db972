// Stand-in for the IDE platform API.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import java.awt.event.InputEvent;

public class AnActionEvent {
  private final InputEvent myInputEvent;
  private final DataContext myDataContext;
  private final String myPlace;
  private final Presentation myPresentation;

  public AnActionEvent(InputEvent inputEvent, DataContext dataContext, String place, Presentation presentation) {
    myInputEvent = inputEvent;
    myDataContext = dataContext;
    myPlace = place;
    myPresentation = presentation;
  }

  public static AnActionEvent createFromDataContext(String place, Presentation presentation, DataContext context) {
    return new AnActionEvent(null, context, place, presentation != null ? presentation : new Presentation());
  }

  public Project getProject() {
    return getData(CommonDataKeys.PROJECT);
  }

  public <T> T getData(DataKey<T> key) {
    return myDataContext.getData(key);
  }

  public DataContext getDataContext() {
    return myDataContext;
  }

  public String getPlace() {
    return myPlace;
  }

  public InputEvent getInputEvent() {
    return myInputEvent;
  }

  public Presentation getPresentation() {
    return myPresentation;
  }
}

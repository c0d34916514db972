// Stand-in for the IDE platform API.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

public class Editor extends UserDataHolderBase {
  private final Project myProject;
  private final Document myDocument;
  private final CaretModel myCaretModel = new CaretModel();
  private final ScrollingModel myScrollingModel = new ScrollingModel();

  public Editor(Project project, Document document) {
    myProject = project;
    myDocument = document;
  }

  public Project getProject() {
    return myProject;
  }

  public Document getDocument() {
    return myDocument;
  }

  public CaretModel getCaretModel() {
    return myCaretModel;
  }

  public ScrollingModel getScrollingModel() {
    return myScrollingModel;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.Point;

public class Editor extends UserDataHolderBase {
  private final Project myProject;
  private final Document myDocument;
  private final CaretModel myCaretModel = new CaretModel();
  private final ScrollingModel myScrollingModel = new ScrollingModel();
  private final JComponent myComponent = new JPanel();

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

  public JComponent getComponent() {
    return myComponent;
  }

  public JComponent getContentComponent() {
    return myComponent;
  }

  public Point offsetToXY(int offset) {
    int line = myDocument.getLineNumber(offset);
    // This gives a column and line number, not pixels as the platform does, and xyToVisualPosition
    // reads them back the same way.
    return new Point(offset - myDocument.getLineStartOffset(line), line);
  }

  public VisualPosition xyToVisualPosition(Point point) {
    return new VisualPosition(point.y, point.x);
  }

  public LogicalPosition visualToLogicalPosition(VisualPosition position) {
    return new LogicalPosition(position.line, position.column);
  }

  public int logicalPositionToOffset(LogicalPosition position) {
    return myDocument.getLineStartOffset(position.line) + position.column;
  }
}

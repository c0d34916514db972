// Stand-in for the IDE platform API.
package com.intellij.execution.impl;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.HyperlinkInfoBase;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.ui.awt.RelativePoint;

import java.util.*;

public class ConsoleViewImpl implements ConsoleView {
  public final List<Filter.Result> myHyperlinks = new ArrayList<>();
  private final List<Filter> myFilters = new ArrayList<>();
  private final StringBuilder myText = new StringBuilder();
  private int myFilteredLength;

  /**
   * The project and the viewer flag are ignored.
   */
  public ConsoleViewImpl(Project project, boolean viewer) {
  }

  @Override
  public synchronized void print(String text, ConsoleViewContentType contentType) {
    myText.append(text);
    for (int end; (end = myText.indexOf("\n", myFilteredLength)) >= 0; myFilteredLength = end + 1) {
      for (Filter filter : myFilters) {
        Filter.Result result = filter.applyFilter(myText.substring(myFilteredLength, end + 1), end + 1);
        if (result != null) myHyperlinks.add(result);
      }
    }
  }

  public void attachToProcess(ProcessHandler handler) {
    handler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key<?> outputType) {
        print(event.getText(), ConsoleViewContentType.NORMAL_OUTPUT);
      }
    });
  }

  @Override
  public void addMessageFilter(Filter filter) {
    myFilters.add(filter);
  }

  public synchronized String getText() {
    return myText.toString();
  }

  public void click(Project project, Filter.Result link) {
    Editor editor = EditorFactory.getInstance().createViewer(new Document(getText()), project);
    if (link.getHyperlinkInfo() instanceof HyperlinkInfoBase info) {
      info.navigate(project, new RelativePoint(editor.getContentComponent(), editor.offsetToXY(link.getHighlightStartOffset())));
    }
    else link.getHyperlinkInfo().navigate(project);
  }
}

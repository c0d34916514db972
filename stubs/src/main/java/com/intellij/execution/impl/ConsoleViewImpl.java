// Stand-in for the IDE platform API.
package com.intellij.execution.impl;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.*;
import com.intellij.execution.ui.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.*;

public class ConsoleViewImpl implements ConsoleView {
  public final List<Filter.Result> myHyperlinks = new ArrayList<>();
  private final List<Filter> myFilters = new ArrayList<>();
  private final StringBuilder myText = new StringBuilder();
  private int myFilteredLength;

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
}

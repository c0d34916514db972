// Stand-in for the IDE platform API.
package com.intellij.execution.ui;

import com.intellij.execution.filters.Filter;

public interface ConsoleView {
  void print(String text, ConsoleViewContentType contentType);

  void addMessageFilter(Filter filter);
}

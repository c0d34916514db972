/*
 * Prints response text in one of two ways. The first prints to a console as normal output. The
 * second prints as standard output of a run's process handler, with test start and end markers
 * around it. Only print must be implemented; the start and end hooks do nothing unless overridden,
 * as the test printer overrides them.
 */
package com.intellij.ws.http.request.run.console;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.ws.http.request.run.HttpClientRequestProcessHandler;
import com.intellij.ws.http.request.run.test.HttpClientTestUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Prints response text to a console, or to a run's process as output of the test that a response stands for.
 */
public interface HttpResponseOutputAdapter {
  void print(@NotNull String text);

  /**
   * Empty by default, so the console printer adds no test markers.
   */
  default void printStart(@NotNull String testName) {
  }

  default void printEnd(@NotNull String testName, long duration) {
  }

  @NotNull
  static HttpResponseOutputAdapter create(@NotNull ConsoleView console) {
    return text -> console.print(text, ConsoleViewContentType.NORMAL_OUTPUT);
  }

  @NotNull
  static HttpResponseOutputAdapter createTest(@NotNull HttpClientRequestProcessHandler handler) {
    return new HttpResponseOutputAdapter() {
      @Override
      public void print(@NotNull String text) {
        // The text goes out as the process's standard output, so it reaches that process's
        // listeners, not a console view directly.
        handler.notifyTextAvailable(text, ProcessOutputTypes.STDOUT);
      }

      @Override
      public void printStart(@NotNull String testName) {
        // Passes this adapter so that the markers take the same stdout path as the response text.
        HttpClientTestUtil.printTestStart(this, testName);
      }

      @Override
      public void printEnd(@NotNull String testName, long duration) {
        HttpClientTestUtil.printTestEnd(this, testName, duration);
      }
    };
  }
}

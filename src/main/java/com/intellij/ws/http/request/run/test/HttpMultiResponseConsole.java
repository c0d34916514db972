/*
 * Shows the results of HTTP requests as a test tree in an SM test runner console attached to the
 * request process handler. Each request id becomes a suite, and its response becomes a test named
 * id.Response, all written as service messages through one shared output adapter. setResponse
 * stores the response and opens the test; onResponseFileCreated later prints the stored response
 * with the file path and closes the test. A response is printed only if setResponse ran for that
 * id before onResponseFileCreated.
 */
package com.intellij.ws.http.request.run.test;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.SMTestRunnerConnectionUtil;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.BooleanFunction;
import com.intellij.ws.http.request.run.HttpClientRequestProcessHandler;
import com.intellij.ws.http.request.run.console.HttpResponseConsole;
import com.intellij.ws.http.request.run.console.HttpResponseFileFilter;
import com.intellij.ws.http.request.run.console.HttpResponseOutputAdapter;
import com.intellij.ws.http.request.run.console.HttpResponsePresentation;
import com.intellij.ws.rest.client.RestClientBundle;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpMultiResponseConsole implements HttpResponseConsole {

  private static final String RESPONSE_GROUP_NAME = "Response";
  /**
   * Accepts every file type when a response is printed.
   */
  private static final BooleanFunction<FileType> ALWAYS_TRUE = t -> true;

  private final Project myProject;
  /**
   * Responses waiting for their response file, keyed by request id.
   */
  private final Map<String, HttpResponsePresentation> myRequestResults;
  private final SMTRunnerConsoleView myConsole;
  private final HttpResponseOutputAdapter myResponsePrinter;

  public HttpMultiResponseConsole(@NotNull Project project,
                                  @NotNull SMTRunnerConsoleProperties properties,
                                  @NotNull HttpClientRequestProcessHandler handler) {
    myRequestResults = new HashMap<>();
    myProject = project;
    // Passed tests must stay visible, because each successful request is shown as a passed test.
    TestConsoleProperties.HIDE_PASSED_TESTS.set(properties, false);
    myConsole = SMTestRunnerConnectionUtil.createConsole(properties);
    myConsole.attachToProcess(handler);
    myConsole.addMessageFilter(new HttpResponseFileFilter(project));
    myConsole.getResultsViewer().getTestsRootNode().setPresentation(RestClientBundle.message("rest.client.request.run.test.console.root"));
    myResponsePrinter = HttpResponseOutputAdapter.createTest(handler);
    // Ends any pending line so the first service message starts on a line of its own.
    myResponsePrinter.print("\n");
  }

  @Override
  public void onRequestStart(@NotNull String id, int size) {
    HttpClientTestUtil.printSuiteStart(myResponsePrinter, id, size);
  }

  @Override
  public void onRequestEnd(@NotNull String id) {
    HttpClientTestUtil.printSuiteEnd(myResponsePrinter, id);
  }

  @Override
  public void setResponse(@NotNull String id,
                          @NotNull HttpResponsePresentation response,
                          @NotNull FileType fileType) {
    myRequestResults.put(id, response);
    myResponsePrinter.printStart(toRequestTestName(id));
  }

  @Override
  public void setErrorResponse(@Nullable String id, @NotNull HttpResponsePresentation response) {
    if (StringUtil.isNotEmpty(id)) {
      setResponse(id, response, PlainTextFileType.INSTANCE);
    }
    else {
      response.print(myProject, myResponsePrinter, null, PlainTextFileType.INSTANCE, ALWAYS_TRUE);
    }
  }

  @Override
  public void onResponseFileCreated(@NotNull String id, @Nullable String pathToFile) {
    // The entry is removed before printing, so a second call for the same id prints nothing. Every
    // test ends with a duration of 0.
    if (myRequestResults.containsKey(id)) {
      HttpResponsePresentation presentation = myRequestResults.remove(id);
      presentation.print(myProject, myResponsePrinter, pathToFile, PlainTextFileType.INSTANCE, ALWAYS_TRUE);
      myResponsePrinter.printEnd(toRequestTestName(id), 0);
    }
  }

  private static String toRequestTestName(@NotNull String url) {
    // For example, id req1 gives the test name req1.Response.
    return StringUtil.notNullize(url) + "." + RESPONSE_GROUP_NAME;
  }

  @Override
  @NotNull
  public ConsoleView getConsole() {
    return myConsole;
  }

  @Nullable
  @Override
  public HttpResponseOutputAdapter getResponseHandlerPrinter() {
    return myResponsePrinter;
  }

  /**
   * Returns the same adapter as getResponseHandlerPrinter, so plain output and test output share
   * one stream.
   */
  @Nullable
  @Override
  public HttpResponseOutputAdapter getResponseHandlerTestPrinter() {
    return myResponsePrinter;
  }
}

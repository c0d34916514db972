/*
 * Holds one pending response and prints it into its own console view only when the response file
 * is reported. setResponse and setErrorResponse store the response and its file type.
 * onResponseFileCreated prints the response once, then clears it. Request ids are ignored and the
 * start and end hooks do nothing, so a newer response replaces an earlier one that has not been
 * printed yet.
 */
package com.intellij.ws.http.request.run.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A plain console showing the response of one request: status, headers, a body that isn't binary, and the saved
 * response file, printed once that file is known.
 */
public class HttpSingleResponseConsole implements HttpResponseConsole {
  @NotNull private final Project myProject;
  @NotNull private final ConsoleView myConsole;
  @NotNull private final HttpResponseOutputAdapter myPrinter;
  /**
   * Null when nothing is waiting to be printed.
   */
  @Nullable private HttpResponsePresentation myResponse;
  /**
   * The file type of the pending response, which decides whether its body is shown; errors set
   * plain text.
   */
  @NotNull private FileType myFileType = PlainTextFileType.INSTANCE;

  public HttpSingleResponseConsole(@NotNull Project project) {
    myProject = project;
    myConsole = new ConsoleViewImpl(project, true);
    // The filter turns the "> path" lines that a presentation prints into links to the files.
    myConsole.addMessageFilter(new HttpResponseFileFilter(project));
    myPrinter = HttpResponseOutputAdapter.create(myConsole);
  }

  @Override
  public void onRequestStart(@NotNull String id, int size) {
  }

  @Override
  public void onRequestEnd(@NotNull String id) {
  }

  @Override
  public void setResponse(@NotNull String id, @NotNull HttpResponsePresentation response, @NotNull FileType fileType) {
    myResponse = response;
    myFileType = fileType;
  }

  @Override
  public void setErrorResponse(@Nullable String id, @NotNull HttpResponsePresentation response) {
    // Errors use plain text, which is not binary, so the error message (the body) is printed.
    setResponse("", response, PlainTextFileType.INSTANCE);
  }

  @Override
  public void onResponseFileCreated(@NotNull String id, @Nullable String pathToFile) {
    HttpResponsePresentation response = myResponse;
    if (response != null) {
      // Cleared before printing, so a repeated file notification does not print the same response
      // again.
      myResponse = null;
      // The body is left out for binary file types; the status, headers and file line are still
      // printed.
      response.print(myProject, myPrinter, pathToFile, myFileType, type -> !type.isBinary());
    }
  }

  @NotNull
  @Override
  public ConsoleView getConsole() {
    return myConsole;
  }

  @Nullable
  @Override
  public HttpResponseOutputAdapter getResponseHandlerPrinter() {
    return myPrinter;
  }

  @Nullable
  @Override
  public HttpResponseOutputAdapter getResponseHandlerTestPrinter() {
    // No test printer, so this console does not report responses as tests.
    return null;
  }
}

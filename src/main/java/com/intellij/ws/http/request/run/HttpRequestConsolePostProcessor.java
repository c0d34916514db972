package com.intellij.ws.http.request.run;

import com.intellij.ws.http.request.run.console.HttpResponseConsole;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells a console the saved response file of one request, so that it can print the response.
 */
public class HttpRequestConsolePostProcessor implements HttpRequestPostProcessor {
  @NotNull private final String myRequestId;
  @NotNull private final HttpResponseConsole myConsole;

  public HttpRequestConsolePostProcessor(@NotNull String requestId, @NotNull HttpResponseConsole console) {
    myRequestId = requestId;
    myConsole = console;
  }

  @Override
  public void onResponseExecuted(@Nullable String fileNameOrMessage) {
    myConsole.onResponseFileCreated(myRequestId, fileNameOrMessage);
  }
}

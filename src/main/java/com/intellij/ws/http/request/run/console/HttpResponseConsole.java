package com.intellij.ws.http.request.run.console;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.fileTypes.FileType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a run shows its requests, keyed by request id: each response is given first and printed once its saved
 * response file is known.
 */
public interface HttpResponseConsole {
  void onRequestStart(@NotNull String id, int size);

  void onRequestEnd(@NotNull String id);

  void setResponse(@NotNull String id, @NotNull HttpResponsePresentation response, @NotNull FileType fileType);

  void setErrorResponse(@Nullable String id, @NotNull HttpResponsePresentation response);

  void onResponseFileCreated(@NotNull String id, @Nullable String pathToFile);

  @NotNull
  ConsoleView getConsole();

  @Nullable
  HttpResponseOutputAdapter getResponseHandlerPrinter();

  @Nullable
  HttpResponseOutputAdapter getResponseHandlerTestPrinter();
}

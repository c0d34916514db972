/*
 * Callback contract for code that processes a received response within a project.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.intellij.ws.http.request.run.console.HttpResponseOutputAdapter;
import com.intellij.ws.rest.client.RestClientResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs after a response arrives, printing to the console's handler and test printers.
 */
public interface HttpClientResponseHandler {
  /**
   * Either printer may be null, so implementations must check before printing; the flag tells
   * whether the console shows only one response, and failures surface as ExecutionException.
   */
  void handle(@NotNull Project project,
              @NotNull RestClientResponse response,
              @Nullable HttpResponseOutputAdapter handlerPrinter,
              @Nullable HttpResponseOutputAdapter testPrinter,
              boolean isSingleResponseConsole) throws ExecutionException;
}

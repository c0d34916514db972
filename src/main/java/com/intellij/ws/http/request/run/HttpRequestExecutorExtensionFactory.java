/*
 * Static holder that supplies the platform's default Run executor.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultRunExecutor;

import org.jetbrains.annotations.NotNull;

/**
 * The executors that the request actions run with.
 */
public final class HttpRequestExecutorExtensionFactory {
  private HttpRequestExecutorExtensionFactory() {
  }

  @NotNull
  public static Executor getRunExtension() {
    // Gives the default Run executor; no other executor is offered here.
    return DefaultRunExecutor.getRunExecutorInstance();
  }
}

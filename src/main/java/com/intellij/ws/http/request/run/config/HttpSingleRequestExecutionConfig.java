/*
 * Wraps one parsed request as an execution config. Its request list has that single request, and
 * its context is the request's own file. Its producer is the shared single-request producer, which
 * turns the position of the request's block into a run index.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.execution.actions.RunConfigurationProducer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpRequest;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs one request of a request file.
 */
public class HttpSingleRequestExecutionConfig implements HttpRequestExecutionConfig {
  private static final String RUN_TITLE = "Run";
  private final HttpRequest myRequest;

  public HttpSingleRequestExecutionConfig(@NotNull HttpRequest request) {
    myRequest = request;
  }

  @NotNull
  @Override
  public List<HttpRequest> getRequests() {
    // A one-element list; the producer reads element 0 to find the block's index in the file.
    return Collections.singletonList(myRequest);
  }

  @NotNull
  @Override
  public PsiFile getContext() {
    return myRequest.getContainingFile();
  }

  @NotNull
  @Override
  public String getName(@NotNull HttpRequestVariableSubstitutor substitutor) {
    // Uses the request's URL after variable substitution, or the file name when the URL comes back
    // null.
    return StringUtil.notNullize(myRequest.getHttpUrl(substitutor), getContext().getName());
  }

  @NotNull
  @Override
  public String getActionText(@Nullable String currentEnv) {
    // A null or empty environment gives just "Run"; the environment "dev" gives "Run with 'dev'
    // environment".
    if (StringUtil.isEmpty(currentEnv)) return RUN_TITLE;
    return RUN_TITLE + " with '" + currentEnv + "' environment";
  }

  @NotNull
  @Override
  public HttpRequestRuntimeConfigurationProducer getRuntimeConfigurationProducer() {
    // Looks up the registered producer instance instead of making a new one.
    return RunConfigurationProducer.getInstance(HttpRequestRuntimeConfigurationProducer.class);
  }
}

/*
 * Declares what a runnable group of HTTP requests must supply: the requests themselves, the PSI
 * file they belong to, display labels, and the producer that builds run configurations for them.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.psi.PsiFile;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HttpRequestExecutionConfig {

  @NotNull
  List<HttpRequest> getRequests();

  @NotNull
  PsiFile getContext();

  @NotNull
  String getName(@NotNull HttpRequestVariableSubstitutor substitutor);

  @NotNull
  String getActionText(@Nullable String currentEnv);

  @NotNull
  HttpRequestRuntimeConfigurationProducer getRuntimeConfigurationProducer();
}

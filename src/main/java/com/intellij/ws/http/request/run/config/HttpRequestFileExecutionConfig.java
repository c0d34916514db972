/*
 * Treats a whole HTTP request file as one runnable unit. Its requests are read from the file's
 * request blocks on each call, the file name serves as the name, and the action label names the
 * environment when one is given.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.execution.actions.RunConfigurationProducer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestFileExecutionConfig implements HttpRequestExecutionConfig {

  private static final String RUN_ALL_TITLE = "Run All";
  private final HttpRequestPsiFile myFile;

  public HttpRequestFileExecutionConfig(HttpRequestPsiFile file) {
    this.myFile = file;
  }

  @NotNull
  @Override
  public List<HttpRequest> getRequests() {
    // Maps each request block to its request in block order, so a file with no blocks yields an
    // empty list.
    return ContainerUtil.map(HttpRequestPsiUtils.getRequestBlocks(this.myFile), HttpRequestBlock::getRequest);
  }

  @NotNull
  @Override
  public PsiFile getContext() {
    return this.myFile;
  }

  @NotNull
  @Override
  public String getName(@NotNull HttpRequestVariableSubstitutor substitutor) {
    return myFile.getName();
  }

  @NotNull
  @Override
  public String getActionText(@Nullable String currentEnv) {
    if (StringUtil.isEmpty(currentEnv)) return RUN_ALL_TITLE;
    // For example, the environment dev gives "Run All with 'dev' environment", while null or empty
    // gives plain "Run All".
    return RUN_ALL_TITLE + " with '" + currentEnv + "' environment";
  }

  @NotNull
  @Override
  public HttpRequestRuntimeConfigurationProducer getRuntimeConfigurationProducer() {
    // Looks up the producer instance registered for whole-file configurations instead of creating
    // a new one.
    return RunConfigurationProducer.getInstance(HttpFileRuntimeConfigurationProducer.class);
  }
}

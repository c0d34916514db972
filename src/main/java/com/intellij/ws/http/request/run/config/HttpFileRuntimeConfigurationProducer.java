package com.intellij.ws.http.request.run.config;

import org.jetbrains.annotations.NotNull;

/**
 * Makes run configurations that run every request of a file.
 */
public class HttpFileRuntimeConfigurationProducer extends HttpRequestRuntimeConfigurationProducer {
  @Override
  protected void setupSettings(@NotNull HttpRequestRunConfiguration.Settings settings, @NotNull HttpRequestExecutionConfig config) {
    settings.setRunType(HttpRequestRunType.ALL_IN_FILE);
  }
}

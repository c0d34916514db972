package com.intellij.ws.http.request.run.config;

import com.intellij.execution.actions.RunConfigurationProducer;
import com.intellij.psi.PsiFile;
import com.intellij.ws.http.request.HttpRequestPsiUtils;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the run configuration that runs the requests of an execution config: this producer for a single request (by
 * its block's 1-based position in the file), subclasses for other groups.
 */
public class HttpRequestRuntimeConfigurationProducer extends RunConfigurationProducer<HttpRequestRunConfiguration> {
  public HttpRequestRuntimeConfigurationProducer() {
    super(HttpRequestRunConfigurationType.INSTANCE);
  }

  /**
   * A configuration for the requests of the given config, with the default environment.
   */
  @NotNull
  public HttpRequestRunConfiguration createConfiguration(@NotNull HttpRequestExecutionConfig config) {
    PsiFile file = config.getContext();
    HttpRequestRunConfiguration configuration =
      (HttpRequestRunConfiguration)getConfigurationFactory().createTemplateConfiguration(file.getProject());
    configuration.getSettings().setFilePath(file.getVirtualFile().getPath());
    setupSettings(configuration.getSettings(), config);
    return configuration;
  }

  protected void setupSettings(@NotNull HttpRequestRunConfiguration.Settings settings, @NotNull HttpRequestExecutionConfig config) {
    settings.setRunType(HttpRequestRunType.SINGLE_REQUEST);
    int index = Arrays.asList(HttpRequestPsiUtils.getRequestBlocks(config.getContext())).indexOf(config.getRequests().get(0).getParent());
    settings.setIndex(index + 1);
  }
}

/*
 * Defines the HTTP request run configuration type as one shared instance with a single factory.
 * That factory's template configurations are named "HTTP Request".
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import icons.RestClientIcons;

import org.jetbrains.annotations.NotNull;

/**
 * The run configuration type of HTTP requests, with the one factory that makes its configurations.
 */
public final class HttpRequestRunConfigurationType extends ConfigurationTypeBase {
  /**
   * This is the only instance, because the constructor is private. The runtime configuration
   * producer passes it to its superclass.
   */
  public static final HttpRequestRunConfigurationType INSTANCE = new HttpRequestRunConfigurationType();

  private HttpRequestRunConfigurationType() {
    super("HttpClient.HttpRequestRunConfigurationType", "HTTP Request", "HTTP request run configuration",
          RestClientIcons.Http_requests_run_configuration);
    // The runtime configuration producer casts this template to HttpRequestRunConfiguration, then
    // sets the file path and run settings on it.
    addFactory(new ConfigurationFactory(this) {
      @NotNull
      @Override
      public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
        return new HttpRequestRunConfiguration(project, this, "HTTP Request");
      }
    });
  }
}

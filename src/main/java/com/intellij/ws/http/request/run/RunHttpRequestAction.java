/*
 * Action hierarchy that runs HTTP requests: the base action builds a run configuration from its
 * execution config, lets a subclass choose the environment in the configuration's settings, and
 * starts it with an executor. The three subclasses differ only in that hook: one keeps the
 * configuration's default, one sets no environment, and one sets a named environment and also
 * passes it on as the project default.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.ws.http.request.environment.HttpRequestEnvironment;
import com.intellij.ws.http.request.run.config.HttpRequestExecutionConfig;
import com.intellij.ws.http.request.run.config.HttpRequestRunConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs the requests of an execution config through a run configuration made by the config's producer; the nested
 * actions choose the environment.
 */
public abstract class RunHttpRequestAction extends AnAction {
  @NotNull protected final HttpRequestExecutionConfig myConfig;
  /**
   * Defaults to the Run executor; only the RunRequestWithEnvAction constructor that takes an
   * executor replaces it, after construction has set this default.
   */
  @NotNull protected Executor myExecutor = DefaultRunExecutor.getRunExecutorInstance();

  protected RunHttpRequestAction(@NotNull HttpRequestExecutionConfig config, @Nullable String environment) {
    // The action text is taken from the config for the environment name, which is null for the two
    // actions without a named environment.
    super(config.getActionText(environment));
    myConfig = config;
  }

  /**
   * Sets the environment of the run; a new configuration has the default one.
   */
  protected void selectEnvironment(@NotNull Project project, @NotNull HttpRequestRunConfiguration.Settings settings) {
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = myConfig.getContext().getProject();
    HttpRequestRunConfiguration configuration = myConfig.getRuntimeConfigurationProducer().createConfiguration(myConfig);
    // The environment hook must run after the configuration exists and before it is built and
    // executed, so the choice is part of what runs.
    selectEnvironment(project, configuration.getSettings());
    try {
      ExecutionEnvironmentBuilder.create(project, myExecutor, configuration).buildAndExecute();
    }
    catch (ExecutionException ex) {
      // Launch failures are reported as a warning balloon titled with the action text instead of
      // propagating.
      HttpRequestNotifications.showWarningBalloon(project, getTemplatePresentation().getText(), ex.getMessage());
    }
  }

  public static class RunRequestWithDefaultEnvAction extends RunHttpRequestAction {
    public RunRequestWithDefaultEnvAction(@NotNull HttpRequestExecutionConfig config) {
      super(config, null);
    }
  }

  public static class RunRequestWithoutEnvAction extends RunHttpRequestAction {
    public RunRequestWithoutEnvAction(@NotNull HttpRequestExecutionConfig config) {
      super(config, null);
    }

    @Override
    protected void selectEnvironment(@NotNull Project project, @NotNull HttpRequestRunConfiguration.Settings settings) {
      // Clears the environment explicitly, unlike the default-environment action, which leaves the
      // settings untouched.
      settings.setNoEnvironment();
    }
  }

  /**
   * Runs with the named environment, which becomes the project's default.
   */
  public static class RunRequestWithEnvAction extends RunHttpRequestAction {
    @NotNull private final String myEnvironment;

    public RunRequestWithEnvAction(@NotNull HttpRequestExecutionConfig config, @NotNull String environment) {
      super(config, environment);
      myEnvironment = environment;
    }

    public RunRequestWithEnvAction(@NotNull HttpRequestExecutionConfig config, @NotNull String environment, @NotNull Executor executor) {
      this(config, environment);
      // Assigned after this(...) because the field initializer has already set the Run executor
      // during construction.
      myExecutor = executor;
    }

    @Override
    protected void selectEnvironment(@NotNull Project project, @NotNull HttpRequestRunConfiguration.Settings settings) {
      settings.setEnvironment(myEnvironment);
      // The same name is also passed to HttpRequestEnvironment.setDefaultEnvName for the project,
      // not only to this run's settings.
      HttpRequestEnvironment.setDefaultEnvName(project, myEnvironment);
    }
  }
}

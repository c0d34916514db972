package com.intellij.ws.http.request.run;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.ws.http.request.HttpRequestPsiConverter;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.run.config.HttpRequestExecutionConfig;
import com.intellij.ws.http.request.run.test.HttpMultiResponseConsole;
import com.intellij.ws.rest.client.RestClientRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the requests of a run configuration one after another, once its process starts, showing them in a test-tree
 * console. Before the first, each request file is made to end with a separator. A request that cannot be converted
 * shows its error and the next one runs.
 */
public class RunHttpRequestProfileState implements RunProfileState {
  @NotNull private final Project myProject;
  @NotNull private final HttpRequestExecutionConfig myConfig;
  @NotNull private final SMTRunnerConsoleProperties myProperties;
  @NotNull private final HttpRequestVariableSubstitutor mySubstitutor;

  public RunHttpRequestProfileState(@NotNull Project project, @NotNull HttpRequestExecutionConfig config,
                                    @NotNull SMTRunnerConsoleProperties properties, @NotNull HttpRequestVariableSubstitutor substitutor) {
    myProject = project;
    myConfig = config;
    myProperties = properties;
    mySubstitutor = substitutor;
  }

  @NotNull
  @Override
  public ExecutionResult execute(Executor executor, ProgramRunner<?> runner) {
    HttpClientRequestProcessHandler handler = new HttpClientRequestProcessHandler();
    HttpMultiResponseConsole console = new HttpMultiResponseConsole(myProject, myProperties, handler);
    handler.addProcessListener(new ProcessListener() {
      @Override
      public void startNotified(ProcessEvent event) {
        HttpRequestFileUpdater.prepareHttpRequestFiles(myConfig.getRequests());
        run(myConfig.getRequests(), 0, handler, console);
      }
    });
    return new DefaultExecutionResult(console.getConsole(), handler);
  }

  private void run(@NotNull List<HttpRequest> requests, int index, @NotNull HttpClientRequestProcessHandler handler,
                   @NotNull HttpMultiResponseConsole console) {
    if (index == requests.size()) {
      handler.finish();
      return;
    }
    Runnable next = () -> run(requests, index + 1, handler, console);
    RestClientRequest request;
    try {
      request = HttpRequestPsiConverter.toRestClientRequest(requests.get(index), mySubstitutor);
    }
    catch (HttpRequestValidationException e) {
      console.getConsole().print(e.getMessage() + "\n", ConsoleViewContentType.ERROR_OUTPUT);
      next.run();
      return;
    }
    HttpRunRequestInfo info = new HttpRunRequestInfo(request, HttpRequestPostProcessor.EMPTY_PROCESSOR);
    HttpClientExecutionController.create(myProject, info, handler, console, next, true).execute();
  }
}

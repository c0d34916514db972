/*
 * Sets up a process handler and a multi-response console, and once the process starts, walks the
 * configured requests one index at a time by passing a continuation along. Each request is checked
 * for unresolved variables and converted, and only then handed to an execution controller whose
 * completion callback moves to the next index. After the last index the handler finishes with exit
 * code 0; conversion or variable errors print to the console and move straight on.
 */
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
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.HttpRequestPsiConverter;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpVariable;
import com.intellij.ws.http.request.run.config.HttpRequestExecutionConfig;
import com.intellij.ws.http.request.run.console.HttpRequestErrorFileFilter;
import com.intellij.ws.http.request.run.console.HttpRequestErrorFixFilter;
import com.intellij.ws.http.request.run.test.HttpMultiResponseConsole;
import com.intellij.ws.rest.client.RestClientBundle;
import com.intellij.ws.rest.client.RestClientRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the requests of a run configuration one after another, once its process starts, showing them in a test-tree
 * console. Before the first, each request file is made to end with a separator. A request that cannot be converted
 * shows its error and the next one runs; so does one with a variable that has no value, followed by the fixes that
 * the console's filters turn into links.
 */
public class RunHttpRequestProfileState implements RunProfileState {
  @NotNull private final Project myProject;
  @NotNull private final HttpRequestExecutionConfig myConfig;
  @NotNull private final SMTRunnerConsoleProperties myProperties;
  /**
   * Resolves variable names to values both for the unresolved-variable check and for the
   * conversion, so both see the same values.
   */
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
    // Filters are added before any output is printed, so every error line written by run and
    // checkVariables passes through them.
    console.getConsole().addMessageFilter(HttpRequestErrorFileFilter.getInstance(myProject));
    console.getConsole().addMessageFilter(new HttpRequestErrorFixFilter());
    // Work starts in startNotified rather than in execute, so nothing runs until the platform
    // starts the process.
    handler.addProcessListener(new ProcessListener() {
      @Override
      public void startNotified(ProcessEvent event) {
        // File preparation runs once over all requests of the config, before the first request is
        // converted.
        HttpRequestFileUpdater.prepareHttpRequestFiles(myConfig.getRequests());
        run(myConfig.getRequests(), 0, handler, console);
      }
    });
    return new DefaultExecutionResult(console.getConsole(), handler);
  }

  private void run(@NotNull List<HttpRequest> requests, int index, @NotNull HttpClientRequestProcessHandler handler,
                   @NotNull HttpMultiResponseConsole console) {
    // Base case: the index equals the size, which includes an empty list at index 0, and finishing
    // ends the process with exit code 0.
    if (index == requests.size()) {
      handler.finish();
      return;
    }
    // The continuation is built before the try so both the error path and the controller's
    // completion advance to index + 1; with three requests, indices 0, 1 and 2 run and index 3
    // finishes.
    Runnable next = () -> run(requests, index + 1, handler, console);
    RestClientRequest request;
    try {
      checkVariables(requests.get(index));
      request = HttpRequestPsiConverter.toRestClientRequest(requests.get(index), mySubstitutor);
    }
    catch (HttpRequestValidationException e) {
      console.getConsole().print(e.getMessage() + "\n", ConsoleViewContentType.ERROR_OUTPUT);
      // A failed request is skipped rather than ending the run, and the next one starts at once on
      // the same thread.
      next.run();
      return;
    }
    // No post-processor is attached, so logged responses notify nothing here.
    HttpRunRequestInfo info = new HttpRunRequestInfo(request, HttpRequestPostProcessor.EMPTY_PROCESSOR);
    // The controller gets next as its completion callback; run is not called again from this
    // method, so the chain advances only when the controller invokes it.
    HttpClientExecutionController.create(myProject, info, handler, console, next, true).execute();
  }

  /**
   * Fails on the first variable without a value: "<description> at <path>:<line>:<column>", then the three fixes from
   * the second line below it on.
   */
  private void checkVariables(@NotNull HttpRequest request) throws HttpRequestValidationException {
    for (HttpVariable variable : PsiTreeUtil.findChildrenOfType(request, HttpVariable.class)) {
      // A variable counts as unresolved when the substitutor returns the variable's own text,
      // which is the fallback passed as the second argument.
      if (!mySubstitutor.getVariableValue(variable.getName(), variable.getText()).equals(variable.getText())) continue;
      PsiFile file = request.getContainingFile();
      Document document = PsiDocumentManager.getInstance(myProject).getDocument(file);
      int offset = variable.getTextOffset();
      // Line and column are zero-based in the document and reported one-based: offset 25 on the
      // third line, which starts at 20, gives ":3:6".
      int line = document.getLineNumber(offset);
      String position = file.getVirtualFile().getPath() + ":" + (line + 1) + ":" + (offset - document.getLineStartOffset(line) + 1);
      // Only the first unresolved variable is reported because the throw ends the loop; the
      // message is the description with its position, a blank line, then three numbered fixes.
      throw new HttpRequestValidationException(
        RestClientBundle.message("http.client.request.error.message.begin",
                                 RestClientBundle.message("http.client.request.error.message.unresolved.variable", variable.getName()), position) +
        "\n\n1. " + RestClientBundle.message("http.client.request.error.message.add.env.file.quickfix") +
        "\n2. " + RestClientBundle.message("http.client.request.error.message.add.to.env.quickfix") +
        "\n3. " + RestClientBundle.message("http.client.request.error.message.run.with.env.quickfix"));
    }
  }
}

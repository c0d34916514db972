// Stand-in for the IDE platform API.
package com.intellij.execution.runners;

import com.intellij.execution.*;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExecutionEnvironmentBuilder {
  public static final List<ExecutionResult> ourResults = new CopyOnWriteArrayList<>();
  private final Executor myExecutor;
  private final RunProfile myProfile;

  private ExecutionEnvironmentBuilder(Executor executor, RunProfile profile) {
    myExecutor = executor;
    myProfile = profile;
  }

  public static ExecutionEnvironmentBuilder create(Project project, Executor executor, RunProfile profile) {
    return new ExecutionEnvironmentBuilder(executor, profile);
  }

  public void buildAndExecute() throws ExecutionException {
    // Runs the profile state directly with no runner, unlike the platform, which picks a program
    // runner.
    ExecutionResult result = myProfile.getState(myExecutor, new ExecutionEnvironment()).execute(myExecutor, null);
    ourResults.add(result);
    result.getProcessHandler().startNotify();
  }
}

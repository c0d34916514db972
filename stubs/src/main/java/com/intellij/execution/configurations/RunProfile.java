// Stand-in for the IDE platform API.
package com.intellij.execution.configurations;

import com.intellij.execution.*;
import com.intellij.execution.runners.ExecutionEnvironment;

public interface RunProfile {
  RunProfileState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException;
}

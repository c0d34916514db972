// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.execution.runners;

public class ExecutionEnvironment {
}

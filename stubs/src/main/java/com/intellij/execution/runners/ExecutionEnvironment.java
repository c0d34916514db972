// Stand-in for the IDE platform API.
package com.intellij.execution.runners;

public class ExecutionEnvironment {
}

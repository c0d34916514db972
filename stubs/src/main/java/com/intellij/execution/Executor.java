// Stand-in for the IDE platform API.
package com.intellij.execution;

public abstract class Executor {
}

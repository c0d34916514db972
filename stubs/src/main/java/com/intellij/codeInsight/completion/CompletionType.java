// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.codeInsight.completion;

public enum CompletionType {
  BASIC
}

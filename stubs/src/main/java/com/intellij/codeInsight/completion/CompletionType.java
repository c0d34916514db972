// Stand-in for the IDE platform API.
package com.intellij.codeInsight.completion;

public enum CompletionType {
  BASIC
}

// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.command;

public enum UndoConfirmationPolicy {
  DEFAULT
}

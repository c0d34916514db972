// Stand-in for the IDE platform API.
package com.intellij.openapi.command;

public enum UndoConfirmationPolicy {
  DEFAULT
}

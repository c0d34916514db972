// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.editor.markup;

public abstract class GutterIconRenderer {
  public enum Alignment {LEFT}
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.editor.markup;

public abstract class GutterIconRenderer {
  public enum Alignment {LEFT, RIGHT}
}

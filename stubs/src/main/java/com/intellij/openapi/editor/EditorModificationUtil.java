// Stand-in for the IDE platform API.
package com.intellij.openapi.editor;

public class EditorModificationUtil {
  public static boolean requestWriting(Editor editor) {
    return true;
  }
}

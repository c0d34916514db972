// Stand-in for the IDE platform API.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;

public interface TextEditor {
  Editor getEditor();
}

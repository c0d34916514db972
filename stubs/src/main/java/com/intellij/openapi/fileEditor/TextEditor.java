// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;

public interface TextEditor {
  Editor getEditor();
}

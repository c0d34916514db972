// Stand-in for the IDE platform API.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.*;

public class InsertionContext {
  private final Editor myEditor;
  private final int myTailOffset;

  InsertionContext(Editor editor, int tailOffset) {
    myEditor = editor;
    myTailOffset = tailOffset;
  }

  public Editor getEditor() {
    return myEditor;
  }

  public Document getDocument() {
    return myEditor.getDocument();
  }

  /**
   * The tail offset is fixed at construction and does not follow later document edits, unlike the
   * platform's, which moves with them.
   */
  public int getTailOffset() {
    return myTailOffset;
  }
}

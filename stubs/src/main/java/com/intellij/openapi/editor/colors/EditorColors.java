// Stand-in for the IDE platform API.
package com.intellij.openapi.editor.colors;

public interface EditorColors {
  TextAttributesKey SEARCH_RESULT_ATTRIBUTES = new TextAttributesKey();
  TextAttributesKey WRITE_SEARCH_RESULT_ATTRIBUTES = new TextAttributesKey();
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.editor;

public enum ScrollType {
  CENTER, MAKE_VISIBLE
}

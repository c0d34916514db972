// Stand-in for the IDE platform API.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public interface FileType {
  FileType[] EMPTY_ARRAY = new FileType[0];

  String getName();

  String getDescription();

  String getDefaultExtension();

  Icon getIcon();

  default boolean isBinary() {
    return false;
  }
}

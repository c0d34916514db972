// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.fileTypes;

public interface FileTypeConsumer {
  void consume(FileType fileType, String extensions);

  FileType getStandardFileTypeByName(String name);
}

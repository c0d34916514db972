// Stand-in for the IDE platform API.
package com.intellij.openapi.fileTypes;

public interface FileTypeConsumer {
  void consume(FileType fileType, String extensions);

  FileType getStandardFileTypeByName(String name);
}

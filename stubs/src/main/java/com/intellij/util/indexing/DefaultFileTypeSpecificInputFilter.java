// Stand-in for the IDE platform API.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;

public class DefaultFileTypeSpecificInputFilter implements FileBasedIndex.InputFilter {
  private final FileType[] myFileTypes;

  public DefaultFileTypeSpecificInputFilter(FileType... fileTypes) {
    myFileTypes = fileTypes;
  }

  @Override
  public boolean acceptInput(VirtualFile file) {
    return Arrays.asList(myFileTypes).contains(file.getFileType());
  }
}

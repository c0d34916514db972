// Stand-in for the IDE platform API.
package com.intellij.openapi.vfs;

import java.io.File;

public class LocalFileSystem {
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  public static LocalFileSystem getInstance() {
    return INSTANCE;
  }

  public VirtualFile findFileByPath(String path) {
    File file = new File(path);
    return file.exists() ? new VirtualFile(file) : null;
  }

  /**
   * No refresh happens here: this is the same lookup as findFileByPath, unlike the platform, which
   * refreshes first.
   */
  public VirtualFile refreshAndFindFileByPath(String path) {
    return findFileByPath(path);
  }

  public VirtualFile findFileByIoFile(File file) {
    return findFileByPath(file.getPath());
  }
}

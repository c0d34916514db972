// Stand-in for the IDE platform API.
package com.intellij.openapi.vfs.ex.temp;

import com.intellij.openapi.vfs.VirtualFile;

public class TempFileSystem {
  private static final TempFileSystem INSTANCE = new TempFileSystem();

  public static TempFileSystem getInstance() {
    return INSTANCE;
  }

  public VirtualFile refreshAndFindFileByPath(String path) {
    // Always null here, unlike the platform's in-memory file system.
    return null;
  }
}

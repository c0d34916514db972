// Stand-in for the IDE platform API.
package org.jetbrains.io;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

public final class LocalFileFinder {
  public static VirtualFile findFile(String path) {
    return LocalFileSystem.getInstance().findFileByPath(path);
  }
}

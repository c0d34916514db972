// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public class SingleRootFileViewProvider {
  public static boolean isTooLargeForContentLoading(VirtualFile file) {
    return file.getLength() > 20 * 1024 * 1024;
  }
}

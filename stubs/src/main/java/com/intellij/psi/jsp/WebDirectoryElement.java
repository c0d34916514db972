// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.psi.jsp;

import com.intellij.openapi.vfs.VirtualFile;

public interface WebDirectoryElement {
  VirtualFile getOriginalVirtualFile();
}

// Stand-in for the IDE platform API.
package com.intellij.psi.jsp;

import com.intellij.openapi.vfs.VirtualFile;

public interface WebDirectoryElement {
  VirtualFile getOriginalVirtualFile();
}

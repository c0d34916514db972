// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public class FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myVirtualFile;
  private final String myName;

  public FileViewProvider(PsiManager manager, VirtualFile virtualFile, String name) {
    myManager = manager;
    myVirtualFile = virtualFile;
    myName = name;
  }

  public PsiManager getManager() {
    return myManager;
  }

  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  public String getName() {
    return myName;
  }
}

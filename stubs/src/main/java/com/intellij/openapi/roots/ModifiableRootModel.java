// Stand-in for the IDE platform API.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

public class ModifiableRootModel {
  private final Module myModule;

  public ModifiableRootModel(Module module) {
    myModule = module;
  }

  public VirtualFile[] getSourceRoots() {
    return myModule.getSourceRoots().toArray(VirtualFile.EMPTY_ARRAY);
  }
}

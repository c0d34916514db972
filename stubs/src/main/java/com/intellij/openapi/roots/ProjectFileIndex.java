// Stand-in for the IDE platform API.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.*;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectFileIndex {
  private final Project myProject;

  public ProjectFileIndex(Project project) {
    myProject = project;
  }

  public static ProjectFileIndex getInstance(Project project) {
    return project.getService(ProjectFileIndex.class);
  }

  public String getPackageNameByDirectory(VirtualFile directory) {
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      for (VirtualFile root : module.getSourceRoots()) {
        if (directory.equals(root)) return "";
        // Source root package prefixes are ignored here, though the platform prepends them;
        // root/a/b maps to a.b.
        if (directory.getPath().startsWith(root.getPath() + "/")) return directory.getPath().substring(root.getPath().length() + 1).replace('/', '.');
      }
    }
    return null;
  }
}

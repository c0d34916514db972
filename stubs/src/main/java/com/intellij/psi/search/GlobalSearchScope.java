// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class GlobalSearchScope {
  private final Project myProject;

  private GlobalSearchScope(Project project) {
    myProject = project;
  }

  public static GlobalSearchScope projectScope(Project project) {
    return new GlobalSearchScope(project);
  }

  public Project getProject() {
    return myProject;
  }

  public boolean contains(VirtualFile file) {
    String base = myProject.getBasePath();
    return base != null && (file.getPath() + "/").startsWith(base.replace('\\', '/') + "/");
  }
}

// Stand-in for the IDE platform API.
package com.intellij.psi.search;

import com.intellij.openapi.module.*;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.*;

/**
 * This class is concrete here and built from a root list; in the platform GlobalSearchScope is
 * abstract.
 */
public class GlobalSearchScope {
  private final Project myProject;
  private final List<VirtualFile> myRoots;

  public GlobalSearchScope(Project project, List<VirtualFile> roots) {
    myProject = project;
    myRoots = roots;
  }

  public static GlobalSearchScope moduleScope(Module module) {
    return new GlobalSearchScope(module.getProject(), module.getSourceRoots());
  }

  public static GlobalSearchScope projectScope(Project project) {
    return roots(project, false);
  }

  /**
   * allScope covers no SDK roots here, only module source and library roots.
   */
  public static GlobalSearchScope allScope(Project project) {
    return roots(project, true);
  }

  private static GlobalSearchScope roots(Project project, boolean withLibraries) {
    List<VirtualFile> roots = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      roots.addAll(module.getSourceRoots());
      if (withLibraries) roots.addAll(module.getLibraryRoots());
    }
    return new GlobalSearchScope(project, roots) {
      @Override
      public boolean contains(VirtualFile file) {
        String base = project.getBasePath();
        return super.contains(file) || base != null && (file.getPath() + "/").startsWith(base.replace('\\', '/') + "/");
      }
    };
  }

  public Project getProject() {
    return myProject;
  }

  public List<VirtualFile> getRoots() {
    return myRoots;
  }

  public boolean contains(VirtualFile file) {
    for (VirtualFile root : myRoots) {
      if ((file.getPath() + "/").startsWith(root.getPath() + "/")) return true;
    }
    return false;
  }
}

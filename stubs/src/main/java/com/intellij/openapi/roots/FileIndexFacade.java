// Stand-in for the IDE platform API.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Set;

public class FileIndexFacade {
  private static final Set<String> IGNORED = Set.of(".git", ".svn", ".hg", "CVS");

  public static FileIndexFacade getInstance(Project project) {
    return project.getService(FileIndexFacade.class);
  }

  public boolean isUnderIgnored(VirtualFile file) {
    for (VirtualFile f = file; f != null; f = f.getParent()) if (IGNORED.contains(f.getName())) return true;
    return false;
  }

  public boolean isExcludedFile(VirtualFile file) {
    // Always false here; the platform reports files under excluded folders as excluded.
    return false;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.project;

import com.intellij.openapi.project.Project;

public final class ProjectKt {
  public interface IProjectStore {
    String getDirectoryStorePath(boolean ignoreProjectStorageScheme);
  }

  public static IProjectStore getStateStore(Project project) {
    // Always the base path plus /.idea here, whatever the flag or project storage.
    return ignore -> project.getBasePath() + "/.idea";
  }

  public static boolean isDirectoryBased(Project project) {
    return !project.isDefault();
  }
}

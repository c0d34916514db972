// Stand-in for the IDE platform API.
package com.intellij.semantic;

import com.intellij.openapi.project.Project;

public abstract class SemContributor {
  protected abstract boolean isAvailable(Project project);

  public abstract void registerSemProviders(SemRegistrar registrar, Project project);
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.module;

import com.intellij.facet.Facet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class Module {
  private final Project myProject;
  private final String myName;
  private final List<VirtualFile> mySourceRoots;
  private final List<VirtualFile> myLibraryRoots;
  private final List<Facet> myFacets = new CopyOnWriteArrayList<>();

  public Module(Project project, String name, List<VirtualFile> sourceRoots, List<VirtualFile> libraryRoots) {
    myProject = project;
    myName = name;
    mySourceRoots = sourceRoots;
    myLibraryRoots = libraryRoots;
  }

  public Project getProject() {
    return myProject;
  }

  public String getName() {
    return myName;
  }

  public List<VirtualFile> getSourceRoots() {
    return mySourceRoots;
  }

  public List<VirtualFile> getLibraryRoots() {
    return myLibraryRoots;
  }

  public List<Facet> getFacets() {
    return myFacets;
  }

  public GlobalSearchScope getModuleWithDependenciesAndLibrariesScope(boolean includeTests) {
    // includeTests is ignored, and only this module's own source and library roots are used, while
    // the platform scope also covers dependency modules.
    List<VirtualFile> roots = new ArrayList<>(mySourceRoots);
    roots.addAll(myLibraryRoots);
    return new GlobalSearchScope(myProject, roots);
  }
}

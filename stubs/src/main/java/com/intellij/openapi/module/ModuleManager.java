// Stand-in for the IDE platform API.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModuleManager {
  private final Project myProject;
  private final List<Module> myModules = new CopyOnWriteArrayList<>();

  public ModuleManager(Project project) {
    myProject = project;
  }

  public static ModuleManager getInstance(Project project) {
    return project.getService(ModuleManager.class);
  }

  public Module[] getModules() {
    return myModules.toArray(new Module[0]);
  }

  public Module addModule(String name, List<File> sourceRoots, List<File> libraryRoots) {
    // The platform's ModuleManager has no such method; here a module is built straight from plain
    // files and registered at once.
    Module module = new Module(myProject, name, sourceRoots.stream().map(VirtualFile::new).toList(), libraryRoots.stream().map(VirtualFile::new).toList());
    myModules.add(module);
    return module;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.ide.actions;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileAction {
  public static void openFile(VirtualFile file, Project project) {
    FileEditorManager.getInstance(project).openFile(file, true);
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public class OpenFileDescriptor implements Navigatable {
  private final Project myProject;
  private final VirtualFile myFile;
  private final int myOffset;

  public OpenFileDescriptor(Project project, VirtualFile file, int offset) {
    myProject = project;
    myFile = file;
    myOffset = offset;
  }

  public OpenFileDescriptor(Project project, VirtualFile file, int line, int column) {
    // Line and column become an offset at once here; the platform keeps them and resolves them on
    // navigation.
    this(project, file, FileDocumentManager.getInstance().getDocument(file).getLineStartOffset(line) + column);
  }

  public OpenFileDescriptor(Project project, VirtualFile file) {
    this(project, file, 0);
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public int getOffset() {
    return myOffset;
  }

  @Override
  public void navigate(boolean requestFocus) {
    FileEditorManager.getInstance(myProject).openTextEditor(this, requestFocus);
  }
}

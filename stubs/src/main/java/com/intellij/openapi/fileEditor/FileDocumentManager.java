// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();

  public static FileDocumentManager getInstance() {
    return INSTANCE;
  }

  public String getLineSeparator(VirtualFile file, Project project) {
    return file != null && file.exists() && file.loadText().contains("\r\n") ? "\r\n" : "\n";
  }
}

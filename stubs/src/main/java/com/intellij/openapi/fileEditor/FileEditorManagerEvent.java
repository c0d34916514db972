// Stand-in for the IDE platform API.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

public class FileEditorManagerEvent {
  private final FileEditor myNewEditor;

  public FileEditorManagerEvent(FileEditor newEditor) {
    myNewEditor = newEditor;
  }

  /**
   * A null new editor throws here, whereas the platform's event returns null.
   */
  public VirtualFile getNewFile() {
    return myNewEditor.getFile();
  }

  public FileEditor getNewEditor() {
    return myNewEditor;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Every file editor here is a text editor, unlike the platform.
 */
public class FileEditor extends UserDataHolderBase implements TextEditor {
  private final VirtualFile myFile;
  private final Editor myEditor;

  public FileEditor(VirtualFile file, Editor editor) {
    myFile = file;
    myEditor = editor;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  @Override
  public Editor getEditor() {
    return myEditor;
  }
}

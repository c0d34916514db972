// Stand-in for the IDE platform API.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.EditorNotifications;

import javax.swing.JComponent;

import java.util.*;

public class FileEditorManager {
  private final Project myProject;
  private final Map<VirtualFile, FileEditor> myEditors = new LinkedHashMap<>();
  private FileEditor mySelected;

  public FileEditorManager(Project project) {
    myProject = project;
  }

  public static FileEditorManager getInstance(Project project) {
    return project.getService(FileEditorManager.class);
  }

  /**
   * focusEditor has no effect here.
   */
  public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
    FileEditor old = mySelected;
    mySelected = myEditors.computeIfAbsent(file, this::createEditor);
    if (old != mySelected) {
      myProject.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).selectionChanged(new FileEditorManagerEvent(mySelected));
    }
    return new FileEditor[]{mySelected};
  }

  @SuppressWarnings("unchecked")
  private FileEditor createEditor(VirtualFile file) {
    FileEditor editor = new FileEditor(file, new Editor(myProject, FileDocumentManager.getInstance().getDocument(file)));
    for (Map<String, String> entry : PluginXml.extensions("com.intellij.editorNotificationProvider")) {
      EditorNotifications.Provider<JComponent> provider = (EditorNotifications.Provider<JComponent>)PluginXml.instantiate(entry);
      editor.putUserData(provider.getKey(), provider.createNotificationPanel(file, editor, myProject));
    }
    return editor;
  }

  /**
   * searchForOpen is ignored here; the platform uses it to look for the file among already open
   * windows first.
   */
  public FileEditor[] openFile(VirtualFile file, boolean focusEditor, boolean searchForOpen) {
    return openFile(file, focusEditor);
  }

  public void openEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    openTextEditor(descriptor, focusEditor);
  }

  public boolean isFileOpen(VirtualFile file) {
    return myEditors.containsKey(file);
  }

  public FileEditor[] getSelectedEditors() {
    return mySelected == null ? new FileEditor[0] : new FileEditor[]{mySelected};
  }

  public Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    Editor editor = openFile(descriptor.getFile(), focusEditor)[0].getEditor();
    editor.getCaretModel().moveToOffset(descriptor.getOffset());
    return editor;
  }

  public Editor getSelectedTextEditor() {
    return mySelected == null ? null : mySelected.getEditor();
  }

  public FileEditor getSelectedEditor(VirtualFile file) {
    return myEditors.get(file);
  }

  public VirtualFile[] getOpenFiles() {
    return myEditors.keySet().toArray(VirtualFile.EMPTY_ARRAY);
  }
}

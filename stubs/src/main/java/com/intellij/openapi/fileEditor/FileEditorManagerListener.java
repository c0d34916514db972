// Stand-in for the IDE platform API.
package com.intellij.openapi.fileEditor;

import com.intellij.util.messages.Topic;

public interface FileEditorManagerListener {
  Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = new Topic<>("file editor events", FileEditorManagerListener.class);

  /**
   * This is abstract here, while the platform gives it an empty default body.
   */
  void selectionChanged(FileEditorManagerEvent event);
}

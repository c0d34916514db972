// Stand-in for the IDE platform API.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();
  /**
   * Nothing ever removes editors from this list, unlike the platform, where releaseEditor drops
   * them.
   */
  private final List<Editor> myEditors = new ArrayList<>();

  public static EditorFactory getInstance() {
    return INSTANCE;
  }

  public synchronized Editor createViewer(Document document, Project project) {
    Editor editor = new Editor(project, document);
    myEditors.add(editor);
    return editor;
  }

  public synchronized Editor[] getAllEditors() {
    return myEditors.toArray(new Editor[0]);
  }
}

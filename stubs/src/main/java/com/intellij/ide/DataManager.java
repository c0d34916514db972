// Stand-in for the IDE platform API.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;

import java.awt.Component;
import java.util.Map;

public class DataManager {
  private static final DataManager INSTANCE = new DataManager();

  public static DataManager getInstance() {
    return INSTANCE;
  }

  /**
   * Only an editor whose own component is exactly this one yields data, namely its project and
   * editor, and the component hierarchy is not searched.
   */
  public DataContext getDataContext(Component component) {
    for (Editor editor : EditorFactory.getInstance().getAllEditors()) {
      if (editor.getComponent() == component) return DataContext.of(Map.of(CommonDataKeys.PROJECT, editor.getProject(), CommonDataKeys.EDITOR, editor));
    }
    return DataContext.EMPTY_CONTEXT;
  }
}

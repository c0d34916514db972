// Stand-in for the IDE platform API.
package com.intellij.refactoring.move;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;

import java.util.Map;

public class MoveHandler {
  public void invoke(Project project, Editor editor, PsiFile file, DataContext dataContext) {
    for (PsiElement element = file.findElementAt(editor.getCaretModel().getOffset()); element != null; element = element.getParent()) {
      for (Map<String, String> entry : PluginXml.extensions("com.intellij.refactoring.moveHandler")) {
        // The reference is always passed as null in this stub.
        if (((MoveHandlerDelegate)PluginXml.instantiate(entry)).tryToMove(element, project, dataContext, null, editor)) return;
      }
      if (element == file) return;
    }
  }
}

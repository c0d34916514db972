// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class TemplateManager {
  public final List<Template> myStarted = new ArrayList<>();

  public static TemplateManager getInstance(Project project) {
    return project.getService(TemplateManager.class);
  }

  public void startTemplate(Editor editor, Template template) {
    myStarted.add(template);
  }
}

// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class DocumentationManager {
  public static DocumentationManager getInstance(Project project) {
    return project.getService(DocumentationManager.class);
  }

  public void fetchDocInfo(PsiElement element, DocumentationComponent component) {
    component.myElement = element;
  }
}

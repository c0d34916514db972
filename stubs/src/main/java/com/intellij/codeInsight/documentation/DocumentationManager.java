// Stand-in for the IDE platform API.
package com.intellij.codeInsight.documentation;

import com.intellij.lang.documentation.AbstractDocumentationProvider;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;

import java.util.Map;

public class DocumentationManager {
  public static DocumentationManager getInstance(Project project) {
    return project.getService(DocumentationManager.class);
  }

  public void fetchDocInfo(PsiElement element, DocumentationComponent component) {
    // Only records the element, whereas the platform also fetches and shows its documentation.
    component.myElement = element;
  }

  public static String generateDocumentation(Editor editor, PsiFile file) {
    PsiElement context = file.findElementAt(editor.getCaretModel().getOffset());
    for (Map<String, String> entry : PluginXml.extensions("com.intellij.lang.documentationProvider")) {
      if (!file.getLanguage().getID().equals(entry.get("language"))) continue;
      AbstractDocumentationProvider provider = (AbstractDocumentationProvider)PluginXml.instantiate(entry);
      PsiElement element = provider.getCustomDocumentationElement(editor, file, context);
      String doc = element != null ? provider.generateDoc(element, context) : null;
      if (doc != null) return doc;
    }
    return null;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.daemon.*;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;

import java.util.*;

public class DaemonCodeAnalyzerImpl {
  /**
   * Calls each matching provider on every element at once, whereas the platform returns markers a
   * highlighting pass stored.
   */
  public static List<LineMarkerInfo<?>> getLineMarkers(Document document, Project project) {
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(document);
    List<LineMarkerInfo<?>> result = new ArrayList<>();
    for (Map<String, String> entry : PluginXml.extensions("com.intellij.codeInsight.lineMarkerProvider")) {
      if (file.getLanguage().getID().equals(entry.get("language"))) collect(file, (LineMarkerProvider)PluginXml.instantiate(entry), result);
    }
    return result;
  }

  private static void collect(PsiElement element, LineMarkerProvider provider, List<LineMarkerInfo<?>> result) {
    LineMarkerInfo<?> info = provider.getLineMarkerInfo(element);
    if (info != null) result.add(info);
    for (PsiElement child : element.getChildren()) collect(child, provider, result);
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.module;

import com.intellij.facet.Facet;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.List;

public class ModuleUtilCore {
  public static Module findModuleForPsiElement(PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null || file.getVirtualFile() == null) return null;
    // Picks the first module whose scope or web facet roots hold the file, rather than asking the
    // project file index as the platform does.
    for (Module module : ModuleManager.getInstance(element.getProject()).getModules()) {
      if (GlobalSearchScope.moduleScope(module).contains(file.getVirtualFile())) return module;
      for (Facet facet : module.getFacets()) {
        if (facet instanceof WebFacet web && new GlobalSearchScope(module.getProject(), List.of(web.getFacetRoots())).contains(file.getVirtualFile())) return module;
      }
    }
    return null;
  }
}

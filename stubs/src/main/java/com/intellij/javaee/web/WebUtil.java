// Stand-in for the IDE platform API.
package com.intellij.javaee.web;

import com.intellij.facet.Facet;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.*;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.WebDirectoryElement;

public class WebUtil {
  private static final WebUtil INSTANCE = new WebUtil();

  public static WebUtil getWebUtil() {
    return INSTANCE;
  }

  public static WebFacet getWebFacet(PsiElement element) {
    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    if (module == null) return null;
    for (Facet facet : module.getFacets()) {
      if (facet instanceof WebFacet webFacet) return webFacet;
    }
    return null;
  }

  public WebDirectoryElement findWebDirectoryElement(String path, WebFacet facet) {
    for (VirtualFile root : facet.getFacetRoots()) {
      VirtualFile file = path.replaceAll("^/+", "").isEmpty() ? root : root.findFileByRelativePath(path.replaceAll("^/+", ""));
      if (file != null && file.isDirectory()) return () -> file;
    }
    return null;
  }
}

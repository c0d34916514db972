// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;

public class ModuleUtilCore {
  public static Module findModuleForPsiElement(PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null || file.getVirtualFile() == null) return null;
    for (Module module : ModuleManager.getInstance(element.getProject()).getModules()) {
      if (GlobalSearchScope.moduleScope(module).contains(file.getVirtualFile())) return module;
    }
    return null;
  }
}

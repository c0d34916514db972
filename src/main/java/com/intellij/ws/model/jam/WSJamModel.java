/*
 * Finds a module's web services by checking each class that the facade returns for the module
 * scope for @WebService. Every call scans again, and the model keeps no results between calls.
 */
package com.intellij.ws.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.List;

/**
 * The web services of a module: its classes annotated with {@code @WebService}.
 */
public final class WSJamModel {
  private final Module myModule;

  private WSJamModel(Module module) {
    myModule = module;
  }

  public static WSJamModel getModel(Module module) {
    return new WSJamModel(module);
  }

  public List<WSJamWebService> getWebServices() {
    List<WSJamWebService> result = new ArrayList<>();
    for (PsiClass psiClass : JavaPsiFacade.getInstance(myModule.getProject()).getClasses(GlobalSearchScope.moduleScope(myModule))) {
      // Interfaces are skipped even when they are annotated. The 0 flags make AnnotationUtil check
      // only the class's own annotation, not the hierarchy.
      if (!psiClass.isInterface() && AnnotationUtil.isAnnotated(psiClass, WSJamWebService.WEB_SERVICE, 0)) {
        result.add(new WSJamWebService(psiClass));
      }
    }
    return result;
  }
}

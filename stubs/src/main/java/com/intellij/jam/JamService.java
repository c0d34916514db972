// Stand-in for the IDE platform API.
package com.intellij.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.reflect.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.semantic.*;

import java.util.*;

public class JamService {
  private final Project myProject;

  public JamService(Project project) {
    myProject = project;
  }

  public static JamService getJamService(Project project) {
    return project.getService(JamService.class);
  }

  public <T extends JamElement> T getJamElement(SemKey<T> key, PsiElement element) {
    return SemService.getSemService(myProject).getSemElement(key, element);
  }

  public <T extends JamElement> T getJamElement(PsiElement element, JamMemberMeta<?, T> meta) {
    return getJamElement(meta.getJamKey(), element);
  }

  public <T extends JamElement> List<T> getJamClassElements(JamClassMeta<T> meta, String annotation, GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    for (PsiClass aClass : JavaPsiFacade.getInstance(myProject).getClasses(scope)) {
      T element = AnnotationUtil.isAnnotated(aClass, annotation, 0) ? meta.getJamElement(aClass) : null;
      if (element != null) result.add(element);
    }
    return result;
  }
}

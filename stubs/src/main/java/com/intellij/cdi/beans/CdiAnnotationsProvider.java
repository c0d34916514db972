// Stand-in for the IDE platform API.
package com.intellij.cdi.beans;

import com.intellij.psi.PsiClass;

import java.util.*;

public interface CdiAnnotationsProvider {
  Map<String, String> getCustomQualifierMappings();

  List<String> getCustomBeanAnnotations();

  boolean isNonInjectableBean(PsiClass psiClass);
}

// Stand-in for the IDE platform API.
package com.intellij.javaee.model.xml.web;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.*;

import java.util.List;

public interface Filter extends DomElement {
  GenericDomValue<PsiClass> getFilterClass();

  List<InitParam> getInitParams();
}

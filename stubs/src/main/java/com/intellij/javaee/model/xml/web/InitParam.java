// Stand-in for the IDE platform API.
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.*;

public interface InitParam extends DomElement {
  GenericDomValue<String> getParamName();

  GenericDomValue<String> getParamValue();
}

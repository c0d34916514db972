// Stand-in for the IDE platform API.
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

public interface InitParam extends DomElement {
  GenericDomValue<String> getParamName();

  GenericDomValue<String> getParamValue();
}

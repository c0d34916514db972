// Stand-in for the IDE platform API.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;

public interface DomElement {
  XmlTag getXmlTag();

  XmlElement getXmlElement();

  DomElement getParent();
}

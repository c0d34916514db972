// Stand-in for the IDE platform API.
package com.intellij.util.xml;

import com.intellij.psi.xml.*;

public interface DomElement {
  XmlTag getXmlTag();

  XmlElement getXmlElement();

  DomElement getParent();
}

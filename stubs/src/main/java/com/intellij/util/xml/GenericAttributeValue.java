// Stand-in for the IDE platform API.
package com.intellij.util.xml;

import com.intellij.psi.xml.*;

public interface GenericAttributeValue<T> extends GenericDomValue<T> {
  XmlAttribute getXmlAttribute();

  XmlAttributeValue getXmlAttributeValue();
}

// Stand-in for the IDE platform API.
package com.intellij.psi.xml;

public interface XmlAttribute extends XmlElement {
  String getName();

  String getLocalName();

  String getValue();

  XmlAttributeValue getValueElement();
}

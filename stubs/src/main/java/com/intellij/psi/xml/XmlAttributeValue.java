// Stand-in for the IDE platform API.
package com.intellij.psi.xml;

public interface XmlAttributeValue extends XmlElement {
  String getValue();
}

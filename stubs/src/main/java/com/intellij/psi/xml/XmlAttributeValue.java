// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.psi.xml;

public interface XmlAttributeValue extends XmlElement {
  String getValue();
}

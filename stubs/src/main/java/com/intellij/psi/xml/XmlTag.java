// Stand-in for the IDE platform API.
package com.intellij.psi.xml;

public interface XmlTag extends XmlElement {
  XmlTag[] EMPTY = new XmlTag[0];

  String getName();

  String getLocalName();

  XmlAttribute getAttribute(String name);

  String getAttributeValue(String name);

  XmlAttribute[] getAttributes();

  XmlTag[] getSubTags();

  XmlTag[] findSubTags(String localName);

  XmlTag findFirstSubTag(String localName);

  XmlTag getParentTag();

  String getText();

  String getTrimmedText();
}

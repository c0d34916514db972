// Stand-in for the IDE platform API.
package com.intellij.util.xml;

public interface GenericDomValue<T> extends DomElement {
  String getStringValue();

  T getValue();
}

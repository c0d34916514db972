// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.util.xml;

public interface GenericDomValue<T> extends DomElement {
  String getStringValue();

  T getValue();
}

// Stand-in for the IDE platform API.
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.DomElement;

import java.util.List;

public interface WebApp extends DomElement {
  List<Filter> getFilters();
}

// Stand-in for the IDE platform API.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlFile;

/**
 * Unlike the platform's, not a DomElement.
 */
public class DomFileElement<T extends DomElement> {
  private final XmlFile myFile;
  private final T myRoot;

  public DomFileElement(XmlFile file, T root) {
    myFile = file;
    myRoot = root;
  }

  public XmlFile getFile() {
    return myFile;
  }

  public T getRootElement() {
    return myRoot;
  }
}

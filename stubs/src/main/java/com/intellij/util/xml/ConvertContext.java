// Stand-in for the IDE platform API.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlFile;

public class ConvertContext {
  private final XmlFile myFile;

  public ConvertContext(XmlFile file) {
    myFile = file;
  }

  public XmlFile getFile() {
    return myFile;
  }
}

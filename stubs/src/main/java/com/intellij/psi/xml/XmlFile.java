// Stand-in for the IDE platform API.
package com.intellij.psi.xml;

import com.intellij.psi.PsiFile;

public interface XmlFile extends PsiFile, XmlElement {
  XmlTag getRootTag();
}

// Stand-in for the IDE platform API.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IFileElementType extends IElementType {
  public IFileElementType(Language language) {
    super("FILE", language);
  }
}

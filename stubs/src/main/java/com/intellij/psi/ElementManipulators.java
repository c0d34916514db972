// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public class ElementManipulators {
  public static TextRange getValueTextRange(PsiElement element) {
    return new TextRange(0, element.getTextLength());
  }
}

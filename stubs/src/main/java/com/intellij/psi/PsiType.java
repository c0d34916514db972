// Stand-in for the IDE platform API.
package com.intellij.psi;

public class PsiType {
  private final String myText;

  public PsiType(String text) {
    myText = text;
  }

  public String getPresentableText() {
    return myText.replaceAll("\\b[a-z]\\w*\\.", "");
  }
}

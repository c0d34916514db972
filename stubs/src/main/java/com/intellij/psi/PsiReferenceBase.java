// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private final TextRange myRangeInElement;

  public PsiReferenceBase(T element, TextRange rangeInElement) {
    myElement = element;
    myRangeInElement = rangeInElement;
  }

  @Override
  public T getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    return myRangeInElement;
  }

  public String getValue() {
    return myRangeInElement.substring(myElement.getText());
  }

  @Override
  public String getCanonicalText() {
    return getValue();
  }
}

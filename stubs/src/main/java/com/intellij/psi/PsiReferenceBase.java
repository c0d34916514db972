// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private final TextRange myRange;
  private final boolean mySoft;

  public PsiReferenceBase(T element, TextRange range, boolean soft) {
    myElement = element;
    myRange = range;
    mySoft = soft;
  }

  public PsiReferenceBase(T element, boolean soft) {
    this(element, element.getText().matches("(?s)([\"']).*\\1") ? new TextRange(1, element.getTextLength() - 1) : new TextRange(0, element.getTextLength()), soft);
  }

  @Override
  public T getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    return myRange;
  }

  public String getValue() {
    return getRangeInElement().substring(myElement.getText());
  }

  @Override
  public String getCanonicalText() {
    return getValue();
  }

  @Override
  public boolean isSoft() {
    return mySoft;
  }
}

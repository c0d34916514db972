// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private final TextRange myRangeInElement;
  private final boolean mySoft;

  public PsiReferenceBase(T element, TextRange rangeInElement, boolean soft) {
    myElement = element;
    myRangeInElement = rangeInElement;
    mySoft = soft;
  }

  public PsiReferenceBase(T element, TextRange rangeInElement) {
    this(element, rangeInElement, false);
  }

  public PsiReferenceBase(T element, boolean soft) {
    this(element, null, soft);
  }

  @Override
  public T getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    // With no range given, text that starts with a quote loses its first and last characters; the
    // platform asks the element's manipulator instead.
    if (myRangeInElement != null) return myRangeInElement;
    String text = myElement.getText();
    boolean quoted = text.length() > 1 && (text.charAt(0) == '"' || text.charAt(0) == '\'');
    return quoted ? new TextRange(1, text.length() - 1) : new TextRange(0, text.length());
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

// Stand-in for the IDE platform API.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.*;

import javax.swing.Icon;

public final class LookupElementBuilder extends LookupElement {
  private final String myLookupString;
  private String myPresentableText;
  private boolean myBold;
  private boolean myStrikeout;
  private InsertHandler<LookupElement> myInsertHandler;

  private LookupElementBuilder(String lookupString) {
    myLookupString = lookupString;
  }

  public static LookupElementBuilder create(String lookupString) {
    return new LookupElementBuilder(lookupString);
  }

  /**
   * The lookup object is ignored here.
   */
  public static LookupElementBuilder create(Object lookupObject, String lookupString) {
    return new LookupElementBuilder(lookupString);
  }

  /**
   * Changes and returns this builder, whereas the platform returns a modified copy.
   */
  public LookupElementBuilder withBoldness(boolean bold) {
    myBold = bold;
    return this;
  }

  public LookupElementBuilder withStrikeoutness(boolean strikeout) {
    myStrikeout = strikeout;
    return this;
  }

  public LookupElementBuilder withInsertHandler(InsertHandler<LookupElement> insertHandler) {
    myInsertHandler = insertHandler;
    return this;
  }

  public LookupElementBuilder withPresentableText(String presentableText) {
    myPresentableText = presentableText;
    return this;
  }

  /**
   * Drops the icon, which the platform keeps for display.
   */
  public LookupElementBuilder withIcon(Icon icon) {
    return this;
  }

  @Override
  public String getLookupString() {
    return myLookupString;
  }

  public String getPresentableText() {
    return myPresentableText != null ? myPresentableText : myLookupString;
  }

  public boolean isBold() {
    return myBold;
  }

  public boolean isStrikeout() {
    return myStrikeout;
  }

  @Override
  public void handleInsert(InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
  }
}

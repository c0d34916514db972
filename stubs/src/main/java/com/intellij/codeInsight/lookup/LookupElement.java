// Stand-in for the IDE platform API.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.openapi.util.UserDataHolderBase;

public abstract class LookupElement extends UserDataHolderBase {
  public abstract String getLookupString();

  public void handleInsert(InsertionContext context) {
  }
}

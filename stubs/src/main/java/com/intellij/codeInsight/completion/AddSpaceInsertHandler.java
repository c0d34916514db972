// Stand-in for the IDE platform API.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public class AddSpaceInsertHandler implements InsertHandler<LookupElement> {
  public static final AddSpaceInsertHandler INSTANCE = new AddSpaceInsertHandler();

  @Override
  public void handleInsert(InsertionContext context, LookupElement item) {
    // The completion character is not checked here; the platform handler adds no space when
    // completion was finished with a space or tab.
    int tail = context.getTailOffset();
    if (!context.getDocument().getText().startsWith(" ", tail)) context.getDocument().insertString(tail, " ");
    context.getEditor().getCaretModel().moveToOffset(tail + 1);
  }
}

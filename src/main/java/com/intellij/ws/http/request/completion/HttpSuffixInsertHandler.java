/*
 * Completion insert handler with three shared instances, for header separators, header options and
 * URL schemes; an instance holds only its fixed suffix, so the constants can be reused across
 * insertions.
 */
package com.intellij.ws.http.request.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a suffix after the inserted item, unless the text there already starts with it, and puts
 * the caret after the suffix.
 */
public class HttpSuffixInsertHandler implements InsertHandler<LookupElement> {
  public static final HttpSuffixInsertHandler FIELD_SEPARATOR = new HttpSuffixInsertHandler(": ");
  public static final HttpSuffixInsertHandler HEADER_OPTION = new HttpSuffixInsertHandler("=");
  public static final HttpSuffixInsertHandler SCHEME = new HttpSuffixInsertHandler("://");

  @NotNull private final String mySuffix;

  public HttpSuffixInsertHandler(@NotNull String suffix) {
    mySuffix = suffix;
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    Document document = context.getDocument();
    int tail = context.getTailOffset();
    // The tail offset is the end of the inserted lookup text; this check keeps a suffix that is
    // already typed from being doubled, for example completing a header name right before an
    // existing ": ".
    if (!document.getText().startsWith(mySuffix, tail)) {
      document.insertString(tail, mySuffix);
    }
    // The caret lands after the suffix whether it was inserted now or was already there.
    context.getEditor().getCaretModel().moveToOffset(tail + mySuffix.length());
  }

  @Override
  public String toString() {
    return mySuffix;
  }
}

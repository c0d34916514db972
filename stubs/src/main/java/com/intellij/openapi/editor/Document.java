// Stand-in for the IDE platform API.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.*;

public class Document extends UserDataHolderBase {
  private final StringBuilder myText;
  private long myStamp;

  public Document(CharSequence text) {
    myText = new StringBuilder(text);
  }

  public String getText() {
    return myText.toString();
  }

  public String getText(TextRange range) {
    return myText.substring(range.getStartOffset(), range.getEndOffset());
  }

  public CharSequence getCharsSequence() {
    return getText();
  }

  public int getTextLength() {
    return myText.length();
  }

  public long getModificationStamp() {
    return myStamp;
  }

  public int getLineCount() {
    int count = 1;
    for (int i = 0; i < myText.length(); i++) if (myText.charAt(i) == '\n') count++;
    return count;
  }

  public int getLineNumber(int offset) {
    int line = 0;
    for (int i = 0; i < offset && i < myText.length(); i++) if (myText.charAt(i) == '\n') line++;
    return line;
  }

  public int getLineStartOffset(int line) {
    int offset = 0;
    // A line past the last one gives a wrapped-around offset here rather than an exception as in
    // the platform.
    for (int i = 0; i < line; i++) offset = myText.indexOf("\n", offset) + 1;
    return offset;
  }

  public int getLineEndOffset(int line) {
    int end = myText.indexOf("\n", getLineStartOffset(line));
    return end < 0 ? myText.length() : end;
  }

  public void insertString(int offset, CharSequence s) {
    replaceString(offset, offset, s);
  }

  public void deleteString(int start, int end) {
    replaceString(start, end, "");
  }

  public void replaceString(int start, int end, CharSequence s) {
    // There is no write-access check and no change event here, unlike the platform.
    myText.replace(start, end, s.toString());
    myStamp++;
  }

  public void setText(CharSequence text) {
    replaceString(0, myText.length(), text);
  }
}

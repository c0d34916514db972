// Stand-in for the IDE platform API.
package com.intellij.openapi.util;

public class TextRange {
  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);
  private final int myStart;
  private final int myEnd;

  public TextRange(int start, int end) {
    // Unlike the platform, which asserts that start does not exceed end, no check is made here;
    // isEmpty counts reversed ranges as empty.
    myStart = start;
    myEnd = end;
  }

  public static TextRange create(int start, int end) {
    return new TextRange(start, end);
  }

  public static TextRange from(int offset, int length) {
    return new TextRange(offset, offset + length);
  }

  public int getStartOffset() {
    return myStart;
  }

  public int getEndOffset() {
    return myEnd;
  }

  public int getLength() {
    return myEnd - myStart;
  }

  public boolean isEmpty() {
    return myStart >= myEnd;
  }

  public boolean contains(int offset) {
    return myStart <= offset && offset < myEnd;
  }

  public boolean containsOffset(int offset) {
    return myStart <= offset && offset <= myEnd;
  }

  public boolean contains(TextRange range) {
    return myStart <= range.myStart && range.myEnd <= myEnd;
  }

  public TextRange shiftRight(int delta) {
    return new TextRange(myStart + delta, myEnd + delta);
  }

  public String substring(String text) {
    return text.substring(myStart, myEnd);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextRange && ((TextRange)o).myStart == myStart && ((TextRange)o).myEnd == myEnd;
  }

  @Override
  public int hashCode() {
    return myStart * 31 + myEnd;
  }

  @Override
  public String toString() {
    return "(" + myStart + "," + myEnd + ")";
  }
}

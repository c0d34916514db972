// Stand-in for the IDE platform API.
package com.intellij.util;

public enum LineSeparator {
  /**
   * Lacks the platform's CR constant.
   */
  LF("\n"), CRLF("\r\n");

  private final String mySeparator;

  LineSeparator(String separator) {
    mySeparator = separator;
  }

  public String getSeparatorString() {
    return mySeparator;
  }

  public static LineSeparator getSystemLineSeparator() {
    return System.lineSeparator().equals("\r\n") ? CRLF : LF;
  }
}

// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.util.text;

public final class StringUtil {
  private StringUtil() {
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isNotEmpty(String s) {
    return !isEmpty(s);
  }

  public static boolean isEmptyOrSpaces(String s) {
    return s == null || s.trim().isEmpty();
  }

  public static String defaultIfEmpty(String value, String defaultValue) {
    return isEmpty(value) ? defaultValue : value;
  }

  public static String notNullize(String s) {
    return s == null ? "" : s;
  }

  public static int skipWhitespaceForward(CharSequence text, int offset) {
    while (offset < text.length() && (text.charAt(offset) == ' ' || text.charAt(offset) == '\t')) offset++;
    return offset;
  }

  public static int skipWhitespaceBackward(CharSequence text, int offset) {
    while (offset > 0 && (text.charAt(offset - 1) == ' ' || text.charAt(offset - 1) == '\t')) offset--;
    return offset;
  }
}

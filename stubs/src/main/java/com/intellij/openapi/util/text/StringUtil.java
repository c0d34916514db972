// Stand-in for the IDE platform API.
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

  public static String getShortName(String fqName) {
    return fqName.substring(fqName.lastIndexOf('.') + 1);
  }

  public static String notNullize(String s) {
    return s == null ? "" : s;
  }

  public static String notNullize(String s, String defaultValue) {
    return s == null ? defaultValue : s;
  }

  public static java.util.List<String> split(String s, String separator) {
    java.util.List<String> result = new java.util.ArrayList<>();
    for (String part : s.split(java.util.regex.Pattern.quote(separator))) if (!part.isEmpty()) result.add(part);
    return result;
  }

  public static String trimLeading(String s) {
    return s.stripLeading();
  }

  public static String replace(String text, java.util.List<String> from, java.util.List<String> to) {
    StringBuilder result = new StringBuilder();
    outer:
    for (int i = 0; i < text.length(); i++) {
      for (int j = 0; j < from.size(); j++) {
        if (text.startsWith(from.get(j), i)) {
          result.append(to.get(j));
          i += from.get(j).length() - 1;
          continue outer;
        }
      }
      result.append(text.charAt(i));
    }
    return result.toString();
  }

  public static <T> String join(java.util.Collection<? extends T> items, java.util.function.Function<? super T, String> f, String separator) {
    StringBuilder sb = new StringBuilder();
    for (T item : items) {
      if (sb.length() > 0) sb.append(separator);
      sb.append(f.apply(item));
    }
    return sb.toString();
  }

  public static String wordsToBeginFromUpperCase(String s) {
    // Capitalizes every word, short prepositions included, which the platform leaves in lower
    // case.
    StringBuilder sb = new StringBuilder(s);
    for (int i = 0; i < sb.length(); i++) {
      if (i == 0 || !Character.isLetterOrDigit(sb.charAt(i - 1))) sb.setCharAt(i, Character.toUpperCase(sb.charAt(i)));
    }
    return sb.toString();
  }

  public static String capitalize(String s) {
    return isEmpty(s) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  public static String toLowerCase(String s) {
    return s == null ? null : s.toLowerCase(java.util.Locale.ROOT);
  }

  public static String convertLineSeparators(String text) {
    return text.replace("\r\n", "\n").replace('\r', '\n');
  }

  public static boolean equals(String a, String b) {
    return java.util.Objects.equals(a, b);
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  public static int skipWhitespaceForward(CharSequence text, int offset) {
    while (offset < text.length() && (text.charAt(offset) == ' ' || text.charAt(offset) == '\t')) offset++;
    return offset;
  }

  public static int skipWhitespaceBackward(CharSequence text, int offset) {
    while (offset > 0 && (text.charAt(offset - 1) == ' ' || text.charAt(offset - 1) == '\t')) offset--;
    return offset;
  }

  public static CharSequence newBombedCharSequence(CharSequence sequence, long delay) {
    long deadline = System.currentTimeMillis() + delay;
    return new CharSequence() {
      @Override
      public int length() {
        return sequence.length();
      }

      @Override
      public char charAt(int index) {
        if (System.currentTimeMillis() > deadline) throw new com.intellij.openapi.progress.ProcessCanceledException();
        return sequence.charAt(index);
      }

      @Override
      public CharSequence subSequence(int start, int end) {
        return sequence.subSequence(start, end);
      }

      @Override
      public String toString() {
        return sequence.toString();
      }
    };
  }
}

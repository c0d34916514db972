// Stand-in for the IDE platform API.
package com.intellij.patterns;

public class StandardPatterns {
  @SafeVarargs
  public static <E> ElementPattern<E> or(ElementPattern<? extends E>... patterns) {
    return (o, context) -> {
      for (ElementPattern<? extends E> pattern : patterns) {
        if (pattern.accepts(o, context)) return true;
      }
      return false;
    };
  }
}

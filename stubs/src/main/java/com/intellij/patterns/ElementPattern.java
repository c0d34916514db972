// Stand-in for the IDE platform API.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

public interface ElementPattern<T> {
  boolean accepts(Object o, ProcessingContext context);

  default boolean accepts(Object o) {
    return accepts(o, new ProcessingContext());
  }
}

// Stand-in for the IDE platform API.
package com.intellij.util;

public interface BooleanFunction<T> {
  boolean fun(T t);
}

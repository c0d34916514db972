// Stand-in for the IDE platform API.
package com.intellij.openapi.util;

public interface Condition<T> {
  boolean value(T t);
}

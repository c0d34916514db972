// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.util;

public interface Condition<T> {
  boolean value(T t);
}

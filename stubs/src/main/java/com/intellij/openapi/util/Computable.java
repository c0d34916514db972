// Stand-in for the IDE platform API.
package com.intellij.openapi.util;

public interface Computable<T> {
  T compute();
}

// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.util;

public interface NotNullFactory<T> {
  T create();
}

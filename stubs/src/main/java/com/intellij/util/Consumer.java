// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.util;

public interface Consumer<T> {
  void consume(T t);
}

// Stand-in for the IDE platform API.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}

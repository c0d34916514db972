// Stand-in for the IDE platform API.
package com.intellij.pom;

public interface Navigatable {
  void navigate(boolean requestFocus);
}

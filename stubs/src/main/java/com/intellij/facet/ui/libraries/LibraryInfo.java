// Stand-in for the IDE platform API.
package com.intellij.facet.ui.libraries;

public class LibraryInfo {
  private final String myName;

  public LibraryInfo(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }
}

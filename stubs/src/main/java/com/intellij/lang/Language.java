// Stand-in for the IDE platform API.
package com.intellij.lang;

public abstract class Language {
  private final String myId;

  protected Language(String id) {
    myId = id;
  }

  public String getID() {
    return myId;
  }

  @Override
  public String toString() {
    return "Language: " + myId;
  }
}

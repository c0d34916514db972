// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.codeInsight.template;

public class Template {
  private final String myId;

  public Template(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.diagnostic;

public class Attachment {
  private final String myContent;

  public Attachment(String name, String content) {
    myContent = content;
  }

  @Override
  public String toString() {
    return myContent;
  }
}

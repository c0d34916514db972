// Stand-in for the IDE platform API.
package com.intellij.ui.content;

import java.util.*;

public class ContentManager {
  private final List<Content> myContents = new ArrayList<>();

  public void addContent(Content content) {
    myContents.add(content);
  }

  public Content[] getContents() {
    return myContents.toArray(new Content[0]);
  }
}

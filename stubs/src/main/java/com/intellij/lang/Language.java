// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language {
  private static final Map<String, Language> ourRegistry = new ConcurrentHashMap<>();
  private final String myId;

  protected Language(String id) {
    myId = id;
    ourRegistry.put(id, this);
  }

  public String getID() {
    return myId;
  }

  public static Language findLanguageByID(String id) {
    return ourRegistry.get(id);
  }

  @Override
  public String toString() {
    return "Language: " + myId;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.json;

import com.intellij.lang.Language;

public final class JsonLanguage extends Language {
  public static final JsonLanguage INSTANCE = new JsonLanguage();

  private JsonLanguage() {
    super("JSON");
  }
}

// Stand-in for the IDE platform API.
package com.intellij.lang.xml;

import com.intellij.lang.Language;

public final class XMLLanguage extends Language {
  public static final XMLLanguage INSTANCE = new XMLLanguage();

  private XMLLanguage() {
    super("XML");
  }
}

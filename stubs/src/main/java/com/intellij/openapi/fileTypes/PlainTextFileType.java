// Stand-in for the IDE platform API.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

import javax.swing.Icon;

public final class PlainTextFileType implements FileType {
  public static final Language LANGUAGE = new Language("TEXT") {
  };
  public static final PlainTextFileType INSTANCE = new PlainTextFileType();

  @Override
  public String getName() {
    return "PLAIN_TEXT";
  }

  @Override
  public String getDescription() {
    return "Plain text";
  }

  @Override
  public String getDefaultExtension() {
    return "txt";
  }

  @Override
  public Icon getIcon() {
    // There is no icon here; the platform gives plain text an icon.
    return null;
  }
}

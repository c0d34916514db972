// Stand-in for the IDE platform API.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public final class UnknownFileType implements FileType {
  public static final FileType INSTANCE = new UnknownFileType();

  @Override
  public String getName() {
    return "UNKNOWN";
  }

  @Override
  public String getDescription() {
    return "Unknown";
  }

  @Override
  public String getDefaultExtension() {
    return "";
  }

  @Override
  public Icon getIcon() {
    // This stub returns no icon, unlike the platform, which returns its unknown-file icon.
    return null;
  }

  @Override
  public boolean isBinary() {
    return true;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.framework.library;

import com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription;

public class DownloadableLibraryService {
  private static final DownloadableLibraryService INSTANCE = new DownloadableLibraryService();

  public static DownloadableLibraryService getInstance() {
    return INSTANCE;
  }

  public CustomLibraryDescription createDescriptionForType(Class<? extends DownloadableLibraryType> typeClass) {
    // The type class is ignored, and each call gives a new, empty description.
    return new CustomLibraryDescription();
  }
}

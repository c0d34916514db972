// Stand-in for the IDE platform API.
package com.intellij.framework.library;

import com.intellij.framework.FrameworkTypeEx;

public abstract class LibraryBasedFrameworkType extends FrameworkTypeEx {
  private final Class<? extends DownloadableLibraryType> myLibraryTypeClass;

  protected LibraryBasedFrameworkType(String id, Class<? extends DownloadableLibraryType> libraryTypeClass) {
    super(id);
    myLibraryTypeClass = libraryTypeClass;
  }

  public Class<? extends DownloadableLibraryType> getLibraryTypeClass() {
    return myLibraryTypeClass;
  }
}

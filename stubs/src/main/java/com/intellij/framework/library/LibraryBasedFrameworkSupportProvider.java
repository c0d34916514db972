// Stand-in for the IDE platform API.
package com.intellij.framework.library;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;

public abstract class LibraryBasedFrameworkSupportProvider extends FrameworkSupportInModuleProvider {
  /**
   * Both arguments are ignored, and no configurable is built, unlike the platform provider.
   */
  protected LibraryBasedFrameworkSupportProvider(FrameworkTypeEx frameworkType, Class<? extends DownloadableLibraryType> libraryTypeClass) {
  }
}

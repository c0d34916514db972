// Stand-in for the IDE platform API.
package com.intellij.framework;

import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;

import javax.swing.Icon;

public abstract class FrameworkTypeEx {
  /**
   * The id is ignored, unlike the platform class, which keeps it for getId.
   */
  protected FrameworkTypeEx(String id) {
  }

  public abstract String getPresentableName();

  public abstract Icon getIcon();

  public abstract FrameworkSupportInModuleProvider createProvider();
}

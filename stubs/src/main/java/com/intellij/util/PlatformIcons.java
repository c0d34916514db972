// Stand-in for the IDE platform API.
package com.intellij.util;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public interface PlatformIcons {
  Icon VARIABLE_ICON = IconManager.getInstance().getIcon("/nodes/variable.svg", PlatformIcons.class);
  Icon FUNCTION_ICON = IconManager.getInstance().getIcon("/nodes/function.svg", PlatformIcons.class);
}

// Stand-in for the IDE platform API.
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.*;

public class IconManager {
  private static final IconManager INSTANCE = new IconManager();

  public static IconManager getInstance() {
    return INSTANCE;
  }

  public Icon getIcon(String path, Class<?> aClass) {
    if (aClass.getResource(path) == null) throw new IllegalArgumentException("Icon not found: " + path);
    // Icons here paint nothing and always report 16 by 16 pixels.
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
      }

      @Override
      public int getIconWidth() {
        return 16;
      }

      @Override
      public int getIconHeight() {
        return 16;
      }

      @Override
      public String toString() {
        return path;
      }
    };
  }
}

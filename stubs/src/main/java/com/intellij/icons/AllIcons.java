// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AllIcons {
  public static class General {
    public static final Icon Web = new ImageIcon();
  }
}

// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AllIcons {
  public static class Nodes {
    public static final Icon Annotationtype = new ImageIcon();
  }
}

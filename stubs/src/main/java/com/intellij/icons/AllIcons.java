// Stand-in for the IDE platform API.
package com.intellij.icons;

import javax.swing.*;

/**
 * Every icon here is an empty ImageIcon with no image.
 */
public class AllIcons {
  public static class General {
    public static final Icon Web = new ImageIcon();
  }

  public static class Javaee {
    public static final Icon WebService = new ImageIcon();
    public static final Icon WebServiceClient = new ImageIcon();
  }

  public static class Nodes {
    public static final Icon Annotationtype = new ImageIcon();
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.util.io;

public class FileUtilRt {
  public static String getNameWithoutExtension(String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public static boolean extensionEquals(String fileName, String extension) {
    return fileName.endsWith("." + extension);
  }
}

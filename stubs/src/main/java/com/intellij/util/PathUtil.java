// Stand-in for the IDE platform API.
package com.intellij.util;

import java.io.File;

public class PathUtil {
  public static String toSystemIndependentName(String path) {
    return path.replace('\\', '/');
  }

  public static String toSystemDependentName(String path) {
    return path.replace('/', File.separatorChar);
  }

  public static String getFileExtension(String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public static String getFileName(String path) {
    // A trailing slash yields an empty name here, while the platform skips trailing separators.
    return path.substring(toSystemIndependentName(path).lastIndexOf('/') + 1);
  }

  public static String getParentPath(String path) {
    int slash = toSystemIndependentName(path).lastIndexOf('/');
    return slash < 0 ? "" : path.substring(0, slash);
  }

  public static String makeFileName(String name, String extension) {
    return extension == null || extension.isEmpty() ? name : name + "." + extension;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.util.io;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil extends FileUtilRt {
  public static File createTempFile(String prefix, String suffix) throws IOException {
    File file = File.createTempFile(prefix, suffix);
    file.deleteOnExit();
    return file;
  }

  public static void writeToFile(File file, String text) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) parent.mkdirs();
    Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
  }

  public static String loadFile(File file) throws IOException {
    return Files.readString(file.toPath(), StandardCharsets.UTF_8);
  }

  public static String toCanonicalPath(String path, char separator) {
    return new File(path).toPath().normalize().toString().replace(File.separatorChar, separator);
  }

  public static boolean isAncestor(String ancestor, String file, boolean strict) {
    String a = toCanonicalPath(ancestor, '/');
    String f = toCanonicalPath(file, '/');
    return f.equals(a) ? !strict : f.startsWith(a.endsWith("/") ? a : a + "/");
  }

  public static String getRelativePath(String base, String file, char separator) {
    return new File(base).toPath().relativize(new File(file).toPath()).toString().replace(File.separatorChar, separator);
  }

  public static boolean namesEqual(String a, String b) {
    // Always case-sensitive here, while the platform ignores case on case-insensitive file
    // systems.
    return a.equals(b);
  }

  public static String toSystemDependentName(String path) {
    return path.replace('/', File.separatorChar);
  }

  public static String toSystemIndependentName(String path) {
    return path.replace('\\', '/');
  }

  public static boolean isAbsolutePlatformIndependent(String path) {
    return path.startsWith("/") || path.matches("^[A-Za-z]:[/\\\\].*");
  }
}

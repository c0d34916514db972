// Stand-in for the IDE platform API.
package com.intellij.openapi.vfs;

import java.io.IOException;

public class VfsUtilCore {
  public static String urlToPath(String url) {
    int separator = url == null ? -1 : url.indexOf("://");
    return separator < 0 ? url : url.substring(separator + 3);
  }

  public static String pathToUrl(String path) {
    return "file://" + path;
  }

  public static String loadText(VirtualFile file) throws IOException {
    // Always decodes as UTF-8, unlike the platform, which uses the file's detected charset.
    return new String(file.contentsToByteArray(), java.nio.charset.StandardCharsets.UTF_8);
  }

  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    return file.getPath().equals(ancestor.getPath()) ? !strict : file.getPath().startsWith(ancestor.getPath() + "/");
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.vfs;

public class VirtualFileManager {
  private static final VirtualFileManager INSTANCE = new VirtualFileManager();

  public static VirtualFileManager getInstance() {
    return INSTANCE;
  }

  public static String extractProtocol(String url) {
    int separator = url.indexOf("://");
    return separator < 0 ? null : url.substring(0, separator);
  }

  public static String extractPath(String url) {
    int separator = url.indexOf("://");
    return separator < 0 ? url : url.substring(separator + 3);
  }

  public static String constructUrl(String protocol, String path) {
    return protocol + "://" + path;
  }

  public VirtualFile findFileByUrl(String url) {
    // Only file URLs resolve here; the platform also resolves other protocols such as jar.
    return "file".equals(extractProtocol(url)) ? LocalFileSystem.getInstance().findFileByPath(VfsUtilCore.urlToPath(url)) : null;
  }
}

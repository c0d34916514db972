// Stand-in for the IDE platform API.
package com.intellij.openapi.vfs;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class VfsUtil extends VfsUtilCore {
  public static VirtualFile createDirectories(String path) throws IOException {
    Files.createDirectories(new File(path).toPath());
    return new VirtualFile(new File(path));
  }

  public static VirtualFile createDirectoryIfMissing(String path) throws IOException {
    return createDirectories(path);
  }

  public static void saveText(VirtualFile file, String text) throws IOException {
    // Always writes UTF-8, unlike the platform, which uses the file's own charset.
    Files.writeString(file.toIoFile().toPath(), text, StandardCharsets.UTF_8);
  }
}

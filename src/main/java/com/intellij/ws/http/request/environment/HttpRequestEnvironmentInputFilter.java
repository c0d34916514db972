/*
 * Recognises environment files by exact file name against two fixed lists; the private names count
 * as environment files too, and isPrivateEnvironmentFile tells them apart.
 */
package com.intellij.ws.http.request.environment;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Names of the environment files: a public one and a private one whose values win.
 */
public final class HttpRequestEnvironmentInputFilter {
  /**
   * Both spellings of each file name are accepted.
   */
  public static final String[] ENV_FILE_NAMES = {"http-client.env.json", "rest-client.env.json"};
  public static final String[] ENV_PRIVATE_FILE_NAMES = {"http-client.private.env.json", "rest-client.private.env.json"};

  private HttpRequestEnvironmentInputFilter() {
  }

  public static boolean isEnvironmentFile(@NotNull VirtualFile file) {
    // Case-sensitive match on the name alone; the directory plays no part.
    return contains(ENV_FILE_NAMES, file.getName()) || isPrivateEnvironmentFile(file);
  }

  public static boolean isPrivateEnvironmentFile(@NotNull VirtualFile file) {
    return contains(ENV_PRIVATE_FILE_NAMES, file.getName());
  }

  private static boolean contains(@NotNull String[] names, @NotNull String name) {
    for (String candidate : names) {
      if (candidate.equals(name)) return true;
    }
    return false;
  }
}

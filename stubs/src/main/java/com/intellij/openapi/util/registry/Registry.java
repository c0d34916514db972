// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.util.registry;

public class Registry {
  public static boolean is(String key) {
    return Boolean.getBoolean(key);
  }
}

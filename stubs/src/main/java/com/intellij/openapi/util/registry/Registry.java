// Stand-in for the IDE platform API.
package com.intellij.openapi.util.registry;

public class Registry {
  public static boolean is(String key) {
    return Boolean.getBoolean(key);
  }
}

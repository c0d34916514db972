// Stand-in for the IDE platform API.
package com.intellij.openapi.extensions;

import com.intellij.openapi.extensions.impl.PluginXml;

import java.lang.reflect.Array;
import java.util.*;

public final class ExtensionPointName<T> {
  private final String myName;

  private ExtensionPointName(String name) {
    myName = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  @SuppressWarnings("unchecked")
  public T[] getExtensions() {
    for (Map<String, String> point : PluginXml.extensions("extensionPoint")) {
      if (!myName.equals(point.get("qualifiedName"))) continue;
      List<Map<String, String>> entries = PluginXml.extensions(myName);
      try {
        T[] result = (T[])Array.newInstance(Class.forName(point.get("interface")), entries.size());
        // Objects are built again on each call, while the platform creates each extension once and
        // reuses it.
        for (int i = 0; i < result.length; i++) result[i] = (T)PluginXml.instantiate(entries.get(i));
        return result;
      }
      catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }
    throw new IllegalArgumentException("Unknown extension point: " + myName);
  }
}

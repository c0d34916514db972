// Stand-in for the IDE platform API.
package com.intellij.util.indexing;

public final class ID<K, V> {
  private final String myName;

  private ID(String name) {
    myName = name;
  }

  /**
   * Each call makes a new ID here; the platform returns the one already registered for that name.
   */
  public static <K, V> ID<K, V> create(String name) {
    return new ID<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}

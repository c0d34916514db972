// Stand-in for the IDE platform API.
package com.intellij.openapi.util;

public final class Key<T> {
  private final String myName;

  public Key(String name) {
    myName = name;
  }

  public static <T> Key<T> create(String name) {
    return new Key<>(name);
  }

  public void set(UserDataHolder holder, T value) {
    holder.putUserData(this, value);
  }

  @Override
  public String toString() {
    return myName;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.actionSystem;

public final class DataKey<T> {
  private final String myName;

  private DataKey(String name) {
    myName = name;
  }

  public static <T> DataKey<T> create(String name) {
    // Each call makes a new key; the platform reuses one key per name.
    return new DataKey<>(name);
  }

  public String getName() {
    return myName;
  }

  public boolean is(String dataId) {
    return myName.equals(dataId);
  }

  public T getData(DataContext context) {
    return context.getData(this);
  }
}

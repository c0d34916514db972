// Stand-in for the IDE platform API.
package com.intellij.semantic;

public final class SemKey<T> {
  private final String myName;
  private final SemKey<?> mySuper;

  private SemKey(String name, SemKey<?> superKey) {
    myName = name;
    mySuper = superKey;
  }

  public static <T> SemKey<T> createKey(String name) {
    return new SemKey<>(name, null);
  }

  public <K extends T> SemKey<K> subKey(String name) {
    return new SemKey<>(name, this);
  }

  public boolean isKindOf(SemKey<?> key) {
    return key == this || mySuper != null && mySuper.isKindOf(key);
  }

  @Override
  public String toString() {
    return myName;
  }
}

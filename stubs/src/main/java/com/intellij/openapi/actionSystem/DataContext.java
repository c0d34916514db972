// Stand-in for the IDE platform API.
package com.intellij.openapi.actionSystem;

import java.util.*;

public interface DataContext {
  DataContext EMPTY_CONTEXT = of(Map.of());

  <T> T getData(DataKey<T> key);

  @SuppressWarnings("unchecked")
  static DataContext of(Map<DataKey<?>, Object> values) {
    Map<DataKey<?>, Object> copy = new HashMap<>(values);
    return new DataContext() {
      @Override
      public <T> T getData(DataKey<T> key) {
        return (T)copy.get(key);
      }
    };
  }
}

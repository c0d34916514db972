// Stand-in for the IDE platform API.
package com.intellij.openapi.actionSystem;

import java.util.*;

public interface DataContext {
  DataContext EMPTY_CONTEXT = of(Map.of());

  Object getData(String dataId);

  @SuppressWarnings("unchecked")
  default <T> T getData(DataKey<T> key) {
    return (T)getData(key.getName());
  }

  static DataContext of(Map<DataKey<?>, Object> values) {
    Map<String, Object> copy = new HashMap<>();
    values.forEach((key, value) -> copy.put(key.getName(), value));
    return copy::get;
  }
}

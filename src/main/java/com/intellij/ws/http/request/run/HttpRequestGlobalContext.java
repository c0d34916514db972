/*
 * Project service holding a name-to-value map of variables that can be read from several threads.
 */
package com.intellij.ws.http.request.run;

import com.intellij.openapi.project.Project;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Variables of a project that hold across requests and environments.
 */
public class HttpRequestGlobalContext {
  /**
   * ConcurrentHashMap allows concurrent reads and rejects null keys and values.
   */
  private final Map<String, String> myVariables = new ConcurrentHashMap<>();

  @NotNull
  public static HttpRequestGlobalContext getInstance(@NotNull Project project) {
    return project.getService(HttpRequestGlobalContext.class);
  }

  @NotNull
  public Collection<String> getAllVariables() {
    // Returns a live key view, not a copy, so later changes to the map show through it.
    return myVariables.keySet();
  }

  @Nullable
  public String getVariableValue(@NotNull String name) {
    // Null means the name is not defined.
    return myVariables.get(name);
  }
}

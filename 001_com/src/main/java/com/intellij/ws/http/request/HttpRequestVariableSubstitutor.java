package com.intellij.ws.http.request;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the values of {{variables}}. A variable without a value keeps its original text.
 */
public class HttpRequestVariableSubstitutor {
  private static final HttpRequestVariableSubstitutor EMPTY = new HttpRequestVariableSubstitutor();

  protected HttpRequestVariableSubstitutor() {
  }

  @NotNull
  public static HttpRequestVariableSubstitutor empty() {
    return EMPTY;
  }

  @NotNull
  public String getVariableValue(@NotNull String name, @NotNull String originalVariableText) {
    return originalVariableText;
  }
}

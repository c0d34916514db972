/*
 * Resolves one variable name at a time against sources fixed at creation. The shared EMPTY
 * instance has no project and an empty environment, while create binds a project and an
 * environment. Instances hold no mutable state.
 */
package com.intellij.ws.http.request;

import com.intellij.openapi.project.Project;
import com.intellij.ws.http.request.environment.HttpRequestEnvironment;
import com.intellij.ws.http.request.run.HttpClientDynamicVariables;
import com.intellij.ws.http.request.run.HttpRequestGlobalContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the values of {{variables}}: {{$name}} from the dynamic variables, others from the
 * environment, then from the project's global context. A variable without a value keeps its
 * original text.
 */
public class HttpRequestVariableSubstitutor {
  /**
   * Shared by all callers of empty(); with no project and no environment variables, only $-names
   * can resolve.
   */
  private static final HttpRequestVariableSubstitutor EMPTY = new HttpRequestVariableSubstitutor(null, HttpRequestEnvironment.empty());

  @Nullable private final Project myProject;
  @NotNull private final HttpRequestEnvironment myEnvironment;

  private HttpRequestVariableSubstitutor(@Nullable Project project, @NotNull HttpRequestEnvironment environment) {
    myProject = project;
    myEnvironment = environment;
  }

  @NotNull
  public static HttpRequestVariableSubstitutor empty() {
    return EMPTY;
  }

  @NotNull
  public static HttpRequestVariableSubstitutor create(@NotNull Project project, @NotNull HttpRequestEnvironment environment) {
    return new HttpRequestVariableSubstitutor(project, environment);
  }

  @NotNull
  public String getVariableValue(@NotNull String name, @NotNull String originalVariableText) {
    String value;
    // A name like "$ uuid " is looked up as "uuid": the dollar is cut off and surrounding spaces
    // are trimmed.
    if (name.startsWith("$")) {
      value = HttpClientDynamicVariables.get(name.substring(1).trim());
    }
    else {
      value = myEnvironment.getVariableValue(name);
      // The global context is consulted only when the environment has no value, so environment
      // values take precedence, and only when a project was given.
      if (value == null && myProject != null) value = HttpRequestGlobalContext.getInstance(myProject).getVariableValue(name);
    }
    // An unresolved name returns the caller's original text, so for example {{host}} stays in the
    // request as written.
    return value != null ? value : originalVariableText;
  }
}

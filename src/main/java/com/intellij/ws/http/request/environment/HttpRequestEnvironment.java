/*
 * Immutable pairing of an environment name with its variables, built by create from
 * HttpRequestIndex after it checks that the name exists. The default environment is only a name
 * kept in the project's user data. getDefault resolves that name anew on each call, so a name
 * removed from the files makes it throw until clearDefaultIfInvalid resets it.
 */
package com.intellij.ws.http.request.environment;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.intellij.ws.http.request.run.HttpRequestValidationException;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The variables of one named environment, as the environment files of a request file define it.
 * The project remembers a default environment by name.
 */
public final class HttpRequestEnvironment {
  /**
   * User data lives on the Project object in memory.
   */
  private static final Key<String> DEFAULT_ENVIRONMENT = Key.create("http.request.default.environment");
  /**
   * Null name and no variables, so every lookup returns null.
   */
  private static final HttpRequestEnvironment EMPTY = new HttpRequestEnvironment(null, Collections.emptyMap());

  @Nullable private final String myName;
  private final Map<String, String> myVariables;

  private HttpRequestEnvironment(@Nullable String name, @NotNull Map<String, String> variables) {
    myName = name;
    myVariables = variables;
  }

  @NotNull
  public static HttpRequestEnvironment empty() {
    return EMPTY;
  }

  @NotNull
  public static HttpRequestEnvironment create(@NotNull Project project, @NotNull String name, @Nullable PsiFile context)
    throws HttpRequestValidationException {
    if (!HttpRequestIndex.getAllEnvironments(project, context).contains(name)) {
      throw new HttpRequestValidationException("Environment '" + name + "' is not defined in the environment files");
    }
    return new HttpRequestEnvironment(name, HttpRequestIndex.getVariables(project, name, context));
  }

  @Nullable
  public static HttpRequestEnvironment getDefault(@NotNull Project project, @Nullable PsiFile context) throws HttpRequestValidationException {
    // Returns null when no default is set, but throws when a set name is no longer defined.
    String name = project.getUserData(DEFAULT_ENVIRONMENT);
    return name != null ? create(project, name, context) : null;
  }

  public static boolean isDefaultEnvironmentValid(@NotNull Project project, @Nullable PsiFile context) {
    String name = project.getUserData(DEFAULT_ENVIRONMENT);
    // Checked against the context's files as they are now, so validity can change while the name
    // stays the same.
    return name != null && HttpRequestIndex.getAllEnvironments(project, context).contains(name);
  }

  public static void setDefaultEnvName(@NotNull Project project, @Nullable String name) {
    project.putUserData(DEFAULT_ENVIRONMENT, name);
  }

  public static void clearDefaultIfInvalid(@NotNull Project project, @Nullable PsiFile context) {
    // Clears a stale name to null; for an unset name, which also counts as invalid, this changes
    // nothing.
    if (!isDefaultEnvironmentValid(project, context)) setDefaultEnvName(project, null);
  }

  @Nullable
  public String getName() {
    return myName;
  }

  @Nullable
  public String getVariableValue(@NotNull String name) {
    // Null for an unknown name, which lets the substitutor fall back to the global context.
    return myVariables.get(name);
  }
}

package com.intellij.ws.http.request.run;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * The {@code client} object of a {@link HttpClientSession}, for the project the request ran in.
 */
public class HttpClientExternal {
  @NotNull private final Project myProject;

  public HttpClientExternal(@NotNull Project project) {
    myProject = project;
  }
}

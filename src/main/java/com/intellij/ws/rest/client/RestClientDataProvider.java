package com.intellij.ws.rest.client;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the resource paths that a framework declares in a project, offered by the completion of
 * request paths. Other plug-ins fill this extension point.
 */
public interface RestClientDataProvider {
  ExtensionPointName<RestClientDataProvider> EP_NAME = ExtensionPointName.create("com.intellij.ws.rest.client.restClientDataProvider");

  @NotNull
  String[] getAllPaths(@NotNull Project project);
}

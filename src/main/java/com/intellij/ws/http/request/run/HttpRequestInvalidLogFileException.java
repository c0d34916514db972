/*
 * Checked exception describing why the requests history log file cannot be used, built through
 * static factories that each set a fixed message with the offending path or file type. It can also
 * carry an optional action that opens the related settings, which every creation path shown here
 * leaves null.
 */
package com.intellij.ws.http.request.run;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The requests history log file cannot be used; the message says why.
 */
public class HttpRequestInvalidLogFileException extends Exception {
  @Nullable private final Runnable myOpenConfiguration;

  public HttpRequestInvalidLogFileException() {
    // The no-argument form covers a missing history file.
    this("The HTTP requests history file cannot be found", null);
  }

  /**
   * Private, so messages come only from the factories and the default constructor.
   */
  private HttpRequestInvalidLogFileException(@NotNull String message, @Nullable Runnable openConfiguration) {
    super(message);
    myOpenConfiguration = openConfiguration;
  }

  @NotNull
  public static HttpRequestInvalidLogFileException createIgnoredLogException(@NotNull Project project, @NotNull String path) {
    return new HttpRequestInvalidLogFileException("The HTTP requests history is in an ignored folder: " + path, null);
  }

  @NotNull
  public static HttpRequestInvalidLogFileException createExcludedLogException(@NotNull String path) {
    return new HttpRequestInvalidLogFileException("The HTTP requests history is in an excluded folder: " + path, null);
  }

  @NotNull
  public static HttpRequestInvalidLogFileException createInvalidTypeException(@NotNull Project project, @NotNull FileType type) {
    // The message uses the file type's display name taken from getName.
    return new HttpRequestInvalidLogFileException("The HTTP requests history file is of type " + type.getName() + " instead of HTTP requests", null);
  }

  /**
   * An action that opens the settings where the cause can be changed, or null.
   */
  @Nullable
  public Runnable getOpenConfiguration() {
    // Callers must handle null, since none of the creation paths shown pass an action.
    return myOpenConfiguration;
  }
}

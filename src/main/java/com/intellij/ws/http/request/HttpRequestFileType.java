/*
 * Registers HTTP request files with the IDE. It ties them to HttpRequestLanguage and supplies
 * their name, description and icon. New files get .http, and .rest files are recognized too.
 */
package com.intellij.ws.http.request;

import com.intellij.openapi.fileTypes.LanguageFileType;
import icons.RestClientIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * File type of HTTP request files: {@code .http}, and {@code .rest} for older files.
 */
public final class HttpRequestFileType extends LanguageFileType {
  /**
   * The one shared instance; the private constructor prevents others.
   */
  public static final HttpRequestFileType INSTANCE = new HttpRequestFileType();

  private HttpRequestFileType() {
    super(HttpRequestLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "HTTP Requests";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "HTTP requests file";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "http";
  }

  @NotNull
  public String[] getExtensions() {
    return new String[]{"http", "rest"};
  }

  @Override
  public Icon getIcon() {
    return RestClientIcons.Http_requests_filetype;
  }
}

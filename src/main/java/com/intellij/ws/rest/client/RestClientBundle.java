/*
 * Formats HTTP client messages: it looks up the key in the messages.RestClientBundle resource
 * bundle and fills its placeholders through MessageFormat.
 */
package com.intellij.ws.rest.client;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the HTTP client, from {@code messages/RestClientBundle.properties}.
 */
public final class RestClientBundle {
  private static final String BUNDLE = "messages.RestClientBundle";

  private RestClientBundle() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    // MessageFormat treats a single quote as an escape, so messages need a doubled quote to show
    // one.
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}

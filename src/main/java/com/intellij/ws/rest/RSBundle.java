/*
 * Formats REST support messages: it looks up the key in the messages.RSBundle resource bundle and
 * fills its {0}, {1} ... placeholders with the parameters through MessageFormat.
 */
package com.intellij.ws.rest;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the REST support, from {@code messages/RSBundle.properties}.
 */
public final class RSBundle {
  private static final String BUNDLE = "messages.RSBundle";

  private RSBundle() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}

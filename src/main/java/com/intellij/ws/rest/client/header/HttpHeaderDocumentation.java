package com.intellij.ws.rest.client.header;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A known request header: its name, whether it is deprecated, the values it usually takes and the
 * names of the options that may follow a value.
 */
public final class HttpHeaderDocumentation {
  @NotNull private final String myName;
  private final boolean myDeprecated;
  @NotNull final List<String> myValues;
  @NotNull final List<String> myOptions;

  HttpHeaderDocumentation(@NotNull String name, boolean deprecated, @NotNull List<String> values, @NotNull List<String> options) {
    myName = name;
    myDeprecated = deprecated;
    myValues = values;
    myOptions = options;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  public boolean isDeprecated() {
    return myDeprecated;
  }
}

package com.intellij.ws.http.request.run;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Loads the descriptions of the dynamic variables from {@code dynamicVariables.properties} beside
 * this class.
 */
public final class HttpClientDynamicVariablesStubController {
  private HttpClientDynamicVariablesStubController() {
  }

  @NotNull
  public static Map<String, String> loadDescriptions() {
    Properties properties = new Properties();
    try (InputStream in = HttpClientDynamicVariablesStubController.class.getResourceAsStream("dynamicVariables.properties")) {
      if (in != null) properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (IOException ignored) {
      // Without the file no variable has a description.
    }
    Map<String, String> result = new HashMap<>();
    properties.forEach((name, description) -> result.put((String)name, (String)description));
    return result;
  }
}

/*
 * Loads the header dictionary once, when the class initializes, and serves every lookup from the
 * resulting read-only map. getHeaderValues and getHeaderOptionNames trim the name, match it
 * ignoring case, and return an empty list for an unknown header.
 */
package com.intellij.ws.rest.client.header;

import com.intellij.openapi.project.Project;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * The common request headers, read from {@code http-headers.txt} beside this class: one header a
 * line as {@code name | values | options}, lists separated by commas, a deprecated header marked
 * by a leading {@code !}. Names are matched ignoring case.
 */
public final class HttpHeadersDictionary {
  /**
   * load() runs during class initialization, so a read failure surfaces as an UncheckedIOException
   * wrapped in the initialization error of the first caller.
   */
  private static final Map<String, HttpHeaderDocumentation> HEADERS = load();

  private HttpHeadersDictionary() {
  }

  @NotNull
  public static Map<String, HttpHeaderDocumentation> getHeaders() {
    return HEADERS;
  }

  @NotNull
  public static Iterable<String> getHeaderValues(@NotNull Project project, @NotNull String headerName) {
    // The name is trimmed before the case-insensitive lookup; for example, " accept " finds
    // Accept.
    HttpHeaderDocumentation header = HEADERS.get(headerName.trim());
    return header != null ? header.myValues : Collections.emptyList();
  }

  @NotNull
  public static Iterable<String> getHeaderOptionNames(@NotNull String headerName) {
    HttpHeaderDocumentation header = HEADERS.get(headerName.trim());
    return header != null ? header.myOptions : Collections.emptyList();
  }

  @NotNull
  private static Map<String, HttpHeaderDocumentation> load() {
    // The case-insensitive order makes lookups ignore case. A later line with the same name, in
    // any case, replaces the earlier one's documentation.
    Map<String, HttpHeaderDocumentation> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(
      HttpHeadersDictionary.class.getResourceAsStream("http-headers.txt"), StandardCharsets.UTF_8))) {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        // Blank lines and lines starting with # are skipped.
        if (line.isBlank() || line.startsWith("#")) continue;
        // Appending "||" guarantees at least three fields, and the -1 limit keeps the empty ones.
        // For example, "Accept" becomes "Accept||", which splits into "Accept", "" and "", giving
        // empty value and option lists.
        String[] parts = (line + "||").split("\\|", -1);
        String name = parts[0].trim();
        boolean deprecated = name.startsWith("!");
        // The deprecation mark is stripped after trimming, so a name must follow "!" directly to
        // be matched cleanly.
        if (deprecated) name = name.substring(1);
        result.put(name, new HttpHeaderDocumentation(name, deprecated, split(parts[1]), split(parts[2])));
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return Collections.unmodifiableMap(result);
  }

  @NotNull
  private static List<String> split(@NotNull String list) {
    // Items are trimmed and empty ones dropped; for example, " a, ,b " gives [a, b] and "" gives
    // an empty list.
    return Arrays.stream(list.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
  }
}

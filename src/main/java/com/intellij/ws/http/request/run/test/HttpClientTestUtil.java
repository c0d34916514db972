/*
 * Formats TeamCity-style service messages that describe test suites and tests, and writes each one
 * to an HttpResponseOutputAdapter. Every public method builds its message through makeMessage,
 * which joins the tag with name='value' attributes and escapes each value, so the test console can
 * turn the output into a tree of suites and tests. Suite messages fall back to a fixed name when
 * none is given.
 */
package com.intellij.ws.http.request.run.test;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.http.request.run.console.HttpResponseOutputAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpClientTestUtil {

  /**
   * Escaping pairs: each entry of FROM is replaced by the entry at the same index in TO, so a
   * value a'b becomes a|'b. The bar itself is doubled so it cannot be read as an escape.
   */
  private static final ArrayList<String> FROM =
    ContainerUtil.newArrayList("|", "'", "\n", "\r", "]", "[");
  private static final ArrayList<String> TO =
    ContainerUtil.newArrayList("||", "|'", "|n", "|r", "|]", "|[");

  private static final String DEFAULT_NAME = "undefined";

  public static void printSuiteStart(@NotNull HttpResponseOutputAdapter printer,
                                     @NotNull String name,
                                     int size) {
    // The test count is sent before the suite opens, so the console knows how many tests to
    // expect.
    printer.print(makeMessage("testCount", Pair.create("count", Integer.toString(size))));
    printer.print(makeMessage("testSuiteStarted", Pair.create("name", StringUtil.notNullize(name, DEFAULT_NAME))));
  }

  public static void printSuiteEnd(@NotNull HttpResponseOutputAdapter printer, @NotNull String name) {
    printer.print(makeMessage("testSuiteFinished", Pair.create("name", StringUtil.notNullize(name, DEFAULT_NAME))));
  }

  public static void printTestStart(@NotNull HttpResponseOutputAdapter printer, @NotNull String name) {
    printer.print(makeMessage("testStarted", Pair.create("name", name)));
  }

  public static void printTestEnd(@NotNull HttpResponseOutputAdapter printer, @NotNull String name, long duration) {
    printer.print(makeMessage("testFinished", Pair.create("name", name), Pair.create("duration", Long.toString(duration))));
  }

  public static void printTestFailed(@NotNull HttpResponseOutputAdapter printer, @NotNull String name, @Nullable String message) {
    // An empty or null message passes a null pair, so no message attribute is written at all.
    printer.print(makeMessage("testFailed", Pair.create("name", name),
                              StringUtil.isNotEmpty(message) ? Pair.create("message", message) : null));
  }

  // Builds a TeamCity service message; null attribute pairs are skipped
  @NotNull
  private static String makeMessage(@NotNull String tag, @NotNull Pair<String, String> ... props) {
    StringBuilder builder = new StringBuilder("##teamcity[");
    builder.append(tag);
    for (Pair<String, String> prop : props) {
      if (prop != null) {
        // For example, tag testStarted with name x yields ##teamcity[testStarted name='x']
        // followed by a newline.
        builder.append(String.format(" %s='%s'", prop.first, escape(prop.second)));
      }
    }
    builder.append("]\n");
    return builder.toString();
  }

  @NotNull
  private static String escape(@NotNull String s) {
    return StringUtil.replace(s, FROM, TO);
  }
}

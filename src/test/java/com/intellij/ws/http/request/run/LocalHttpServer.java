/*
 * A test HTTP server on the loopback address that records each request as one line and echoes that
 * line back. Tests read the recorded lines and find the console of the last run through a static
 * list of execution results. Closing it stops the server.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A server on 127.0.0.1 that answers each request with the line "method uri body", which it also keeps. */
public class LocalHttpServer implements AutoCloseable {
  /**
   * A CopyOnWriteArrayList lets the server's handler thread add lines while a test thread reads
   * them.
   */
  public final List<String> seen = new CopyOnWriteArrayList<>();
  /**
   * Port 0 lets the system pick a free port; the server binds when the instance is created.
   */
  private final HttpServer myServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);

  public LocalHttpServer() throws IOException {
    myServer.createContext("/", exchange -> {
      String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      seen.add(line);
      // The body and its declared length are both taken from the recorded line.
      exchange.sendResponseHeaders(200, line.length());
      exchange.getResponseBody().write(line.getBytes(StandardCharsets.UTF_8));
      exchange.close();
    });
    myServer.start();
  }

  public String url() {
    // The URL uses the port the server actually bound to.
    return "http://127.0.0.1:" + myServer.getAddress().getPort();
  }

  /** The console of the last run. */
  public static ConsoleViewImpl lastConsole() {
    // The runner records results in a static list, so the last element is the most recent run.
    List<ExecutionResult> results = ExecutionEnvironmentBuilder.ourResults;
    return (ConsoleViewImpl)results.get(results.size() - 1).getExecutionConsole();
  }

  @Override
  public void close() {
    myServer.stop(0);
  }
}

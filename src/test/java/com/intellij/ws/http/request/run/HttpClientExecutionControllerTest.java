/*
 * Runs requests from text against a local HTTP server and checks the outcome: what the server saw,
 * the console output, the saved response file, the request history log and the cookie storage.
 * Cookies persist across runs in the same project. The run helper asserts that the finish callback
 * was called once execute returns.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.ws.http.request.*;
import com.intellij.ws.http.request.cookies.HttpRequestCookiesStorage;
import com.intellij.ws.http.request.run.console.HttpSingleResponseConsole;
import com.intellij.ws.rest.client.RestClientRequest;
import com.sun.net.httpserver.HttpServer;
import org.apache.http.cookie.Cookie;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class HttpClientExecutionControllerTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  private static RestClientRequest request(Project project, String text) throws Exception {
    // Only the file's first request is converted, with no variable substitution.
    return HttpRequestPsiConverter.toRestClientRequest(HttpRequestPsiUtils.getFirstRequest(HttpRequestPsiFactory.createDummyFile(project, text)),
                                                       HttpRequestVariableSubstitutor.empty());
  }

  private static ConsoleViewImpl run(Project project, String text) throws Exception {
    HttpSingleResponseConsole console = new HttpSingleResponseConsole(project);
    List<String> finished = new ArrayList<>();
    HttpRunRequestInfo info = new HttpRunRequestInfo(request(project, text), HttpRequestPostProcessor.EMPTY_PROCESSOR);
    // The finish check right after execute relies on the run completing and calling back before
    // execute returns.
    HttpClientExecutionController.create(project, info, new HttpClientRequestProcessHandler(), console, () -> finished.add("done"), true).execute();
    assertEquals(List.of("done"), finished);
    return (ConsoleViewImpl)console.getConsole();
  }

  @Test
  public void sendsRequestsShowsResponsesKeepsCookiesAndLogsThem() throws Exception {
    // Port 0 on the loopback address lets the system pick a free port.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    List<String> seen = new ArrayList<>();
    server.createContext("/", exchange -> {
      // Each request is logged as method, URI, X-Id header, Cookie header and body; an absent
      // header appears as "null".
      seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Id") + " " +
               exchange.getRequestHeaders().getFirst("Cookie") + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      // Path /big returns 1 << 20 = 1048576 'x' characters to test a large body; other paths
      // return a small JSON object.
      byte[] body = (exchange.getRequestURI().getPath().equals("/big") ? "x".repeat(1 << 20) : "{\"ok\":true}").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      // /out clears the cookie with Max-Age=0; every other path sets sid=42.
      exchange.getResponseHeaders().add("Set-Cookie", exchange.getRequestURI().getPath().equals("/out") ? "sid=; Max-Age=0" : "sid=42; Path=/");
      // Status 201 with the exact body length, so the response is not chunked.
      exchange.sendResponseHeaders(201, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      Project project = new Project(temp.getRoot().toPath());
      String url = "http://127.0.0.1:" + server.getAddress().getPort();
      ConsoleViewImpl get = run(project, "GET " + url + "/items?q=1\nX-Id: 7");
      ConsoleViewImpl post = run(project, "POST " + url + "/items\nContent-Type: application/json\n\n{\"name\": \"x\"}");
      // The GET carries no cookie, while the POST sends sid=42 from the GET's Set-Cookie, so the
      // cookie survived between runs.
      assertEquals(List.of("GET /items?q=1 7 null ", "POST /items null sid=42 {\"name\": \"x\"}"), seen);
      String text = get.getText();
      assertTrue(text, text.startsWith("HTTP/1.1 201 Created\n") && text.contains("\nContent-type: application/json\n") &&
                       text.contains("\n\n{\"ok\":true}\n"));
      // The first console hyperlink points at the saved response file, named by status and an
      // extension taken from the content type.
      Filter.Result link = get.myHyperlinks.get(0);
      String responseFile = text.substring(link.getHighlightStartOffset(), link.getHighlightEndOffset());
      assertTrue(responseFile, responseFile.endsWith(".201.json"));
      link.getHyperlinkInfo().navigate(project);
      // Following the link opens that file as the first editor.
      assertEquals(responseFile, FileEditorManager.getInstance(project).getOpenFiles()[0].getPath());

      String log = HttpRequestHistoryManager.getInstance(project).getLogFile().getText();
      // The history log lists newest first, so the POST comes before the GET.
      assertTrue(log, log.startsWith("POST " + url + "/items\nContent-Type: application/json\n\n{\"name\": \"x\"}\n\n<> "));
      // Each log entry ends with "<> " and the bare name of its response file.
      assertTrue(log, log.contains("GET " + url + "/items?q=1\nX-Id: 7\n\n<> " + responseFile.substring(responseFile.lastIndexOf('/') + 1)));
      assertTrue(post.getText().contains("http-client.cookies"));
      // The body includes non-ASCII characters, and the server decodes them as UTF-8 to confirm
      // the encoding.
      run(project, "POST " + url + "/out\n\nprice 5€ ü");
      // After /out, the cookie storage file no longer mentions sid.
      assertFalse(Files.readString(HttpRequestCookiesStorage.getInstance(project).getFile().toPath()).contains("sid"));
      run(project, "GET " + url + "/");
      // With the cookie removed, the next GET sends no Cookie header.
      assertEquals(List.of("POST /out null sid=42 price 5€ ü", "GET / null null "), seen.subList(2, 4));
      assertTrue(run(project, "GET " + url + "/big").getText().contains("x".repeat(1 << 20)));

      int closedPort;
      // Binding and then closing a socket yields a port with no listener, so the request fails
      // with a refused connection shown in the console.
      try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
        closedPort = socket.getLocalPort();
      }
      String error = run(project, "GET http://127.0.0.1:" + closedPort + "/").getText();
      assertTrue(error, error.contains("Connection refused"));
    }
    finally {
      // Stopping with zero delay in finally frees the port even if an assertion failed.
      server.stop(0);
    }
  }

  @Test
  public void turnsCookieHeadersIntoCookiesOfTheUrl() throws Exception {
    RestClientRequest request = request(new Project(temp.getRoot().toPath()), "GET http://example.com/a/b?x=1\nCookie: a=1; b\nAccept: */*");
    // The Cookie header "a=1; b" is split into two cookies, and the header is then removed.
    HttpClientExecutionController.convertCookieHeadersToCookies(request);
    assertNull(request.getHeadersValue("Cookie"));
    List<String> cookies = new ArrayList<>();
    for (Cookie cookie : request.cookies) {
      cookies.add(cookie.getName() + "=" + cookie.getValue() + " " + cookie.getDomain() + cookie.getPath());
    }
    // The domain comes from the host and the path from the request path without its query; the
    // cookie "b", which has no '=', gets a null value.
    assertEquals(List.of("a=1 example.com/a/b", "b=null example.com/a/b"), cookies);
  }
}

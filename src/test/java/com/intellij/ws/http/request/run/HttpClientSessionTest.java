/*
 * Checks that a client session built from a response exposes its headers, content type and status
 * code. The session helper wraps a 404 response with the given content type and headers.
 */
package com.intellij.ws.http.request.run;

import com.intellij.openapi.project.Project;
import com.intellij.ws.rest.client.RestClientResponse;
import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicStatusLine;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import static org.junit.Assert.*;

public class HttpClientSessionTest {
  private static HttpClientSession session(ContentType type, Header... headers) {
    // The project over the current directory is only context for the session; the body "none" is
    // not checked.
    return HttpClientSession.create(new Project(Path.of(".")),
                                    new RestClientResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, 404, "Not Found"), headers, type, "none"));
  }

  @Test
  public void exposesHeadersContentTypeAndStatus() {
    HttpClientSession session = session(ContentType.create("application/json", StandardCharsets.UTF_8),
                                        new BasicHeader("Set-Cookie", "a=1"), new BasicHeader("X-Id", "7"), new BasicHeader("set-cookie", "b=2"));
    // Header lookup ignores case.
    assertEquals("7", session.headers.valueOf("x-id"));
    // valuesOf returns every matching header in order, whatever case each was sent in.
    assertEquals(List.of("a=1", "b=2"), session.headers.valuesOf("SET-COOKIE"));
    // A missing header gives an empty list, not null.
    assertEquals(List.of(), session.headers.valuesOf("Location"));
    // toString puts one "name: value" per line, with names in their original case.
    assertEquals("Set-Cookie: a=1\nX-Id: 7\nset-cookie: b=2", session.headers.toString());
    assertEquals("application/json; charset=UTF-8", session.contentType.toString());
    assertEquals(404, session.statusCode);

    HttpClientSession plain = session(ContentType.create("text/plain"));
    // With no headers at all, toString is "Empty".
    assertEquals("Empty", plain.headers.toString());
    // A type with no charset prints an empty value after "charset=".
    assertEquals("text/plain; charset=", plain.contentType.toString());
  }
}

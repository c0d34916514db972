/*
 * Checks how request-generation inputs are validated. Each factory returns a partial result that
 * keeps the accepted parts as its value and describes the rejected parts in its error, and the
 * error helper reads that message.
 */
package com.intellij.ws.actions.generation;

import com.intellij.microservices.url.UrlPath;
import com.intellij.microservices.url.UrlResolveRequest;
import com.intellij.microservices.url.references.UrlPathContext;
import com.intellij.openapi.project.Project;
import com.intellij.ws.actions.microservices.HttpRequestMicroservicesUtil;
import org.junit.Test;

import java.nio.file.Path;
import java.util.List;

import static com.intellij.ws.actions.generation.PartialResultKt.unwrap;
import static org.junit.Assert.*;

public class HttpRequestUrlPathInfoTest {
  private static String error(PartialResult<?, ? extends HttpRequestPresentableError> result) {
    return PartialResultKt.unwrapError(result, true).getMessage();
  }

  @Test
  public void keepsWhatIsValidAndGroupsUrlPathContextsByContext() {
    Project project = new Project(Path.of("."));
    var path = HttpRequestUrlPathInfo.Companion.create(project, "api/{{id}}", List.of("GET", "FOO", "GET"));
    // The path gains a leading slash and the duplicate GET collapses to one, while FOO appears
    // only in the error.
    assertEquals("HttpRequestUrlPathInfo(url='/api/{{id}}', methods=[GET])", unwrap(path, true).toString());
    assertEquals("Unsupported methods: [FOO]", error(path));
    var context = HttpRequestUrlContextInfo.Companion.create(project, List.of("http://", "ftp://"), List.of("localhost:8080", "a b"));
    assertEquals("HttpGenerationContext(schemes=[http://], authorities=[localhost:8080])", unwrap(context, true).toString());
    assertEquals("Unsupported schemes: 'ftp://' Invalid authorities: 'a b'", error(context));

    // Variable("id") renders as {{id}} and the nameless variable as {{$placeholder}}, as the later
    // assertion shows.
    UrlPath a = new UrlPath(List.of(new UrlPath.PathSegment.Exact("a"), new UrlPath.PathSegment.Variable("id"), new UrlPath.PathSegment.Variable(null)));
    UrlPath b = new UrlPath(List.of(new UrlPath.PathSegment.Exact("b")));
    var results = HttpRequestMicroservicesUtil.generationRequestsFromUrlPathContext(project, new UrlPathContext(List.of(
      new UrlResolveRequest("http://", "localhost", a, "GET"), new UrlResolveRequest("http://", "localhost", a, "FOO"),
      new UrlResolveRequest("http://", "localhost", b, "POST"), new UrlResolveRequest("http://", "localhost", b, "PUT"),
      new UrlResolveRequest("ftp://", null, new UrlPath(List.of()), "GET"))));
    // Requests sharing the http localhost context are grouped into the first result, which lists
    // both paths and drops and reports FOO; the ftp request gets a second result carrying its
    // scheme error.
    assertEquals("[/a/{{id}}/{{$placeholder}}, /b]", unwrap(results.get(0), true).getUrls().stream().map(HttpRequestUrlPathInfo::getUrl).toList().toString());
    assertEquals("Unsupported methods: [FOO]", error(results.get(0)));
    assertEquals("Unsupported schemes: 'ftp://'", error(results.get(1)));
    assertEquals(2, results.size());
  }
}

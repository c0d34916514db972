/*
 * Converts parsed HTTP requests into RestClientRequest objects, resolving variables through an
 * environment, and writes them back as request text. The blocks helper first writes a public and a
 * private environment file into the temporary root, then the .http file. It parses the .http file
 * from disk so that the environment files sit beside it. Tests then build a substitutor for an
 * environment, or use the empty one, and check URL, parameters, headers, bodies, config flags,
 * validation errors and the text round trip.
 */
package com.intellij.ws.http.request;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.ws.http.request.environment.HttpRequestEnvironment;
import com.intellij.ws.http.request.environment.HttpRequestIndex;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.http.request.run.HttpClientDynamicVariables;
import com.intellij.ws.http.request.run.HttpRequestValidationException;
import com.intellij.ws.rest.client.RestClientBundle;
import com.intellij.ws.rest.client.RestClientRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

public class HttpRequestPsiConverterTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  /**
   * The files are rewritten on every call, so each test sees the same two environments: dev, with
   * a host, public id 7, private id 42 and token s3, and prod, with only a host.
   */
  private HttpRequestBlock[] blocks(Project project, String text) throws Exception {
    Files.writeString(temp.getRoot().toPath().resolve("http-client.env.json"),
                      "{\"dev\": {\"host\": \"http://localhost:8080\", \"id\": \"7\"}, \"prod\": {\"host\": \"https://example.com\"}}");
    Files.writeString(temp.getRoot().toPath().resolve("http-client.private.env.json"), "{\"dev\": {\"id\": \"42\", \"token\": \"s3\"}}");
    File file = temp.newFile("a.http");
    Files.writeString(file.toPath(), text);
    return HttpRequestPsiUtils.getRequestBlocks(PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file)));
  }

  /**
   * Renders pairs as key=value; so a single pair reads id=42;.
   */
  private static String toString(List<RestClientRequest.KeyValuePair> pairs) {
    StringBuilder sb = new StringBuilder();
    for (RestClientRequest.KeyValuePair pair : pairs) sb.append(pair.getKey()).append('=').append(pair.getValue()).append(';');
    return sb.toString();
  }

  @Test
  public void convertsRequestsWithEnvironmentValues() throws Exception {
    Project project = new Project(temp.getRoot().toPath());
    Files.writeString(temp.newFile("body.json").toPath(), "{\"id\": {{id}}}");
    HttpRequestBlock[] blocks = blocks(project,
      "GET {{host}}/users?id={{id}}\nAccept: application/json\n\n###\n# @no-redirect\n# @no-log\n# @no-cookie-jar\nPOST {{host}}/users\n" +
      "Content-Type: application/json\n\n{\"token\": \"{{token}}\"}\n\n###\nPOST {{host}}/upload\n\n< ./body.json\n\n###\n" +
      "POST {{host}}/form\nContent-Type: multipart/form-data; boundary=xyz\n\n--xyz\nContent-Disposition: form-data; name=\"title\"\n\nHello\n" +
      "--xyz\nContent-Disposition: form-data\n\nsecond\n--xyz--\n");
    HttpRequestVariableSubstitutor dev = HttpRequestVariableSubstitutor.create(project, HttpRequestEnvironment.create(project, "dev", blocks[0].getContainingFile()));

    RestClientRequest get = HttpRequestPsiConverter.toRestClientRequest(blocks[0].getRequest(), dev);
    assertEquals("GET", get.httpMethod);
    // The URL stops at the path and the query goes to parameters, where the private file's id 42
    // wins over the public 7.
    assertEquals("http://localhost:8080/users", get.getURL());
    assertEquals("id=42;", toString(get.parameters));
    assertEquals("Accept=application/json;", toString(get.headers));
    // With no tags every config flag stays on.
    assertTrue(get.config.isFollowRedirects() && get.config.isLogResponse() && get.config.isSaveCookies());

    RestClientRequest post = HttpRequestPsiConverter.toRestClientRequest(blocks[1].getRequest(), dev);
    assertEquals("{\"token\": \"s3\"}", post.textToSend);
    // The three tags turn off redirects, response logging and cookie saving.
    assertFalse(post.config.isFollowRedirects() || post.config.isLogResponse() || post.config.isSaveCookies());

    RestClientRequest upload = HttpRequestPsiConverter.toRestClientRequest(blocks[2].getRequest(), dev);
    assertTrue(upload.haveFileToSend);
    // The input file's {{id}} is substituted too, and the result is the content of the file named
    // in filesToSend.
    assertEquals("{\"id\": 42}", Files.readString(new File(upload.filesToSend).toPath()));

    RestClientRequest form = HttpRequestPsiConverter.toRestClientRequest(blocks[3].getRequest(), dev);
    assertEquals("xyz", form.multipartBoundary);
    assertEquals("title", form.formBodyPart.get(0).getName());
    assertEquals("Hello", form.formBodyPart.get(0).getText());
    // The boundary comes from the Content-Type header; the second part, which has no name, gets
    // the name 1.
    assertEquals("1", form.formBodyPart.get(1).getName());
  }

  @Test
  public void rejectsEmptyQueryKeyAndMissingInputFile() throws Exception {
    Project project = new Project(temp.getRoot().toPath());
    HttpRequestBlock[] blocks = blocks(project, "GET http://h/a?=1\n\n###\nPOST http://h/b\n\n< ./missing.json\n");
    // Each call must throw; fail() catches the case where conversion succeeds.
    try {
      HttpRequestPsiConverter.toRestClientRequest(blocks[0].getRequest(), HttpRequestVariableSubstitutor.empty());
      fail();
    }
    catch (HttpRequestValidationException e) {
      // A query with an empty key, ?=1, is rejected, and the message quotes =1.
      assertEquals(RestClientBundle.message("rest.client.request.query.is.invalid", "=1"), e.getMessage());
    }
    try {
      HttpRequestPsiConverter.toRestClientRequest(blocks[1].getRequest(), HttpRequestVariableSubstitutor.empty());
      fail();
    }
    catch (HttpRequestValidationException e) {
      assertEquals(RestClientBundle.message("rest.client.request.file.path.is.invalid", "./missing.json"), e.getMessage());
    }
  }

  @Test
  public void convertsEachExampleOfTheCollection() throws Exception {
    Project project = new Project(temp.getRoot().toPath());
    for (VirtualFile example : HttpRequestCollectionProvider.COLLECTION.getValue().getChildren()) {
      for (HttpRequestBlock block : HttpRequestPsiUtils.getRequestBlocks(PsiManager.getInstance(project).findFile(example))) {
        // There is no assertion: any exception from converting an example fails the test.
        HttpRequestPsiConverter.toRestClientRequest(block.getRequest(), HttpRequestVariableSubstitutor.empty());
      }
    }
  }

  @Test
  public void writesRequestTextThatParsesBack() throws Exception {
    Project project = new Project(temp.getRoot().toPath());
    HttpRequestBlock[] blocks = blocks(project, "# @no-log\nPOST http://h:81/p?a=1&b=2\nAuthorization: Basic bob secret\nX-A: 1\n\n{\"k\": 1}\n");
    RestClientRequest request = HttpRequestPsiConverter.toRestClientRequest(blocks[0].getRequest(), HttpRequestVariableSubstitutor.empty());
    String text = HttpRequestPsiConverter.toPsiHttpRequest(request, "resp.json");
    // Writing with a response file adds a <> line naming it and a trailing ### separator; the
    // @no-log tag, URL, headers and body come out as written.
    assertEquals("# @no-log\nPOST http://h:81/p?a=1&b=2\nAuthorization: Basic bob secret\nX-A: 1\n\n{\"k\": 1}\n\n<> resp.json\n\n###\n\n", text);
    HttpRequest again = HttpRequestPsiUtils.getFirstRequest(HttpRequestPsiFactory.createDummyFile(project, text));
    RestClientRequest parsed = HttpRequestPsiConverter.toRestClientRequest(again, HttpRequestVariableSubstitutor.empty());
    // Parsing the written text back and writing both requests without a response file must give
    // the same text, so the round trip loses nothing the writer emits.
    assertEquals(HttpRequestPsiConverter.toPsiHttpRequest(request), HttpRequestPsiConverter.toPsiHttpRequest(parsed));
    assertEquals("resp.json", again.getDifferenceFileList().get(0).getFilePath().getPresentablePath());
  }

  @Test
  public void listsEnvironmentsAndFillsDynamicVariables() throws Exception {
    Project project = new Project(temp.getRoot().toPath());
    HttpRequestBlock[] blocks = blocks(project, "GET http://h/{{$uuid}}?t={{$timestamp}}&r={{$randomInt}}\n");
    assertEquals(List.of("dev", "prod"), List.copyOf(HttpRequestIndex.getAllEnvironments(project, blocks[0].getContainingFile())));
    // The dev variables combine the public and private files.
    assertEquals(List.of("host", "id", "token"), List.copyOf(HttpRequestIndex.getAllVariables(project, "dev", blocks[0].getContainingFile())));
    // An environment that neither file defines is rejected at creation.
    assertThrows(HttpRequestValidationException.class, () -> HttpRequestEnvironment.create(project, "qa", blocks[0].getContainingFile()));
    String url = blocks[0].getRequest().getHttpUrl(HttpRequestVariableSubstitutor.create(project, HttpRequestEnvironment.empty()));
    // Even the empty environment fills dynamic variables: $uuid as 36 hex-and-dash characters,
    // $timestamp as digits and $randomInt as one to four digits.
    assertTrue(url, url.matches("http://h/[0-9a-f-]{36}\\?t=\\d+&r=\\d{1,4}"));
    assertNotNull(HttpClientDynamicVariables.getDescription("timestamp"));
  }
}

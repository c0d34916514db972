/*
 * Drives the action that turns endpoint descriptions into HTTP client requests, and the gutter
 * marker that does the same from a URL path context. Endpoints are test records whose accessors
 * satisfy UrlTargetInfo, built from comma-separated authorities and methods. The run helper passes
 * them through the URL_TARGET_INFO data key and returns the editor that is then selected.
 * Generated requests open in an editor, sometimes with a live template that asks for the method
 * and host. Rejected endpoints are reported in notifications whose actions lead back to their
 * declarations.
 */
package com.intellij.ws.actions.microservices;

import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.microservices.endpoints.EndpointsViewProvider;
import com.intellij.microservices.url.*;
import com.intellij.microservices.url.references.UrlPathContext;
import com.intellij.notification.Notification;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.actions.generation.PartialResultKt;
import com.intellij.ws.http.request.HttpRequestPsiFactory;
import icons.RestClientIcons;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import static com.intellij.codeInsight.template.impl.TemplateManagerImpl.getTemplateState;
import static org.junit.Assert.*;

public class HttpGenerateRequestFromEndpointsActionTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  /**
   * The component names match the interface methods, so the record implements UrlTargetInfo with
   * no method bodies.
   */
  private record Endpoint(List<String> getSchemes, List<Authority> getAuthorities, Set<String> getMethods,
                          UrlPath getPath, PsiElement resolveToPsiElement) implements UrlTargetInfo {
  }

  /**
   * A segment in braces becomes a variable without them, so "{id}" gives Variable("id"); any other
   * segment is exact.
   */
  private static UrlPath path(String... segments) {
    return new UrlPath(Arrays.stream(segments).map(s -> s.startsWith("{") ? new UrlPath.PathSegment.Variable(s.substring(1, s.length() - 1))
                                                                          : (UrlPath.PathSegment)new UrlPath.PathSegment.Exact(s)).toList());
  }

  /**
   * Splits authorities and methods on commas; the LinkedHashSet keeps the methods in written
   * order, which the lookup assertion later relies on as POST then PUT.
   */
  private static Endpoint endpoint(String scheme, String authorities, String methods, UrlPath path, PsiElement declaration) {
    return new Endpoint(List.of(scheme), Arrays.stream(authorities.split(",")).map(a -> (Authority)new Authority.Exact(a)).toList(),
                        new LinkedHashSet<>(List.of(methods.split(","))), path, declaration);
  }

  private static Editor run(Project project, Endpoint... endpoints) {
    new HttpGenerateRequestFromEndpointsAction().actionPerformed(AnActionEvent.createFromDataContext("", null, DataContext.of(
      Map.of(CommonDataKeys.PROJECT, project, EndpointsViewProvider.URL_TARGET_INFO, List.of(endpoints)))));
    return FileEditorManager.getInstance(project).getSelectedTextEditor();
  }

  @Test
  public void generatesRequestsAndLetsTheUserChooseMethodAndHost() {
    Project project = new Project(temp.getRoot().toPath());
    Editor editor = run(project, endpoint("http://", "localhost:8080", "GET", path("api", "users", "{id}"), null),
                        endpoint("http://", "localhost:8080", "POST,PUT", path("api", "users"), null));
    // Ends the running template so the document holds the final text; two methods on one path give
    // two separate requests.
    getTemplateState(editor).gotoEnd(false);
    String first = "###\nGET http://localhost:8080/api/users/{{id}}\n###\nPOST http://localhost:8080/api/users\n" +
                   "###\nPUT http://localhost:8080/api/users\n";
    assertEquals(first, editor.getDocument().getText());

    // Two hosts and two methods on one endpoint make the action ask: first a method lookup, then a
    // host lookup whose first entries are the scheme-prefixed authorities. The new request is
    // appended after the earlier ones in the same editor.
    run(project, endpoint("http://", "localhost:8080,127.0.0.1:8080", "POST,PUT", path("api", "items"), null));
    TemplateState methodTemplate = getTemplateState(editor);
    assertEquals(List.of("POST", "PUT"), methodTemplate.getLookupStrings());
    methodTemplate.choose("PUT");
    assertEquals(List.of("http://localhost:8080", "http://127.0.0.1:8080"), getTemplateState(editor).getLookupStrings().subList(0, 2));
    getTemplateState(editor).choose("http://127.0.0.1:8080");
    assertEquals(first + "###\nPUT http://127.0.0.1:8080/api/items\n", editor.getDocument().getText());
  }

  @Test
  public void reportsRejectedEndpointsWithLinksToThemAndGeneratesTheRest() throws Exception {
    Path root = temp.getRoot().toPath();
    Files.writeString(root.resolve("Users.java"), "class Users {\n  void list() {}\n}\n");
    Project project = new Project(root);
    PsiElement method = PsiTreeUtil.findChildOfType(PsiManager.getInstance(project).findFile(
      LocalFileSystem.getInstance().findFileByIoFile(root.resolve("Users.java").toFile())), PsiMethod.class);
    // Only the last endpoint is valid; the others fail on a space in the path, on the ftp scheme
    // and on the FOO method.
    Editor editor = run(project, endpoint("http://", "localhost:9090", "GET", path("a b"), method),
                        endpoint("ftp://", "localhost:8080", "GET", path("files"), method),
                        endpoint("http://", "localhost:8080", "FOO", path("api", "x"), method),
                        endpoint("http://", "localhost:8080", "GET", path("api", "ok"), method));
    assertEquals("###\nGET http://localhost:8080/api/ok\n", editor.getDocument().getText());

    // The two newest notifications hold one action per rejected endpoint, each labelled with its
    // error and path; the ftp rejection comes in a notification of its own.
    List<Notification> shown = Notification.ourShown.subList(Notification.ourShown.size() - 2, Notification.ourShown.size());
    assertEquals(List.of(List.of("Unsupported schemes: 'ftp://': /files"), List.of("Invalid URL: /a b: /a b", "Unsupported methods: [FOO]: /api/x")),
                 shown.stream().map(n -> n.getActions().stream().map(a -> a.getTemplatePresentation().getText()).toList()).toList());
    // The second action of the second notification belongs to the FOO endpoint; running it opens
    // Users.java with the caret at the method's text offset.
    shown.get(1).getActions().get(1).actionPerformed(null);
    Editor declaration = FileEditorManager.getInstance(project).getSelectedTextEditor();
    assertEquals("Users.java", FileDocumentManager.getInstance().getFile(declaration.getDocument()).getName());
    assertEquals(method.getTextOffset(), declaration.getCaretModel().getOffset());
  }

  @Test
  public void gutterMarkerListsTheRequestsAndGeneratesThemOnClick() {
    Project project = new Project(temp.getRoot().toPath());
    UrlPathContext context = new UrlPathContext(List.of(new UrlResolveRequest("http://", "localhost:8080", path("a"), "GET"),
                                                        new UrlResolveRequest("http://", "localhost:8080", path("a"), "POST"),
                                                        new UrlResolveRequest("http://", "localhost:8080", path("q"), "GET")));
    var requests = HttpRequestMicroservicesUtil.generationRequestsFromUrlPathContext(project, context).stream().map(r -> PartialResultKt.unwrap(r, true)).toList();
    PsiElement element = HttpRequestPsiFactory.createDummyFile(project, "GET /a");
    // Requests for the same path are merged in the tooltip, so GET and POST on /a show as
    // [GET|POST] /a.
    var marker = HttpRequestMicroservicesUtil.openInHttpRequestGutter(element, requests, RestClientIcons.Http_requests_filetype);
    assertEquals("Open in HTTP Client: \n[GET|POST] /a\n[GET] /q", marker.getLineMarkerTooltip());
    marker.getNavigationHandler().navigate(null, element);
    Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
    // Navigating generates every request directly, with no template left running.
    assertNull(getTemplateState(editor));
    String generated = "###\nGET http://localhost:8080/a\n###\nPOST http://localhost:8080/a\n###\nGET http://localhost:8080/q\n";
    assertEquals(generated, editor.getDocument().getText());
    editor.getDocument().setText("###");
    // Committing makes the PSI match the edited document before the marker navigates again; the
    // second navigation leaves exactly the generated text, so the edit is not kept.
    PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
    marker.getNavigationHandler().navigate(null, element);
    assertEquals(generated, editor.getDocument().getText());
  }
}

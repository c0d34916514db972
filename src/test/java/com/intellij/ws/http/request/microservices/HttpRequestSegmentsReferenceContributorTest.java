/*
 * Checks that a request target gets a reference to a matching endpoint, and that hosts in request
 * files become authority hints. A test resolver factory serves a shared static endpoint list. The
 * test fills the list, inspects the references of each target, then empties it again, because the
 * resolver reads the list on every call.
 */
package com.intellij.ws.http.request.microservices;

import com.intellij.microservices.url.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.HttpRequestTarget;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import static org.junit.Assert.*;

public class HttpRequestSegmentsReferenceContributorTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();
  /**
   * Static because the resolver built by Factory has no other way to reach the test's data; tests
   * must clear it, or later tests see stale endpoints.
   */
  private static final List<UrlTargetInfo> ENDPOINTS = new ArrayList<>();

  /** The resolver of a framework's plug-in (registered in the tests' plugin.xml), knowing ENDPOINTS. */
  public static class Factory implements UrlResolverFactory {
    @Override
    public UrlResolver forProject(Project project) {
      return new HttpUrlResolver() {
        @Override
        public List<Authority.Exact> getAuthorityHints() {
          return List.of();
        }

        @Override
        public Iterable<UrlTargetInfo> resolve(UrlResolveRequest request) {
          // An endpoint matches only when its path equals the request path and its method set
          // contains the request method.
          return ENDPOINTS.stream().filter(e -> e.getPath().equals(request.getPath()) && e.getMethods().contains(request.getMethod())).toList();
        }

        @Override
        public Iterable<UrlTargetInfo> getVariants() {
          // Every registered endpoint is offered as a variant, with no filtering.
          return ENDPOINTS;
        }
      };
    }
  }

  /**
   * The record components use the getter names of UrlTargetInfo, so the generated accessors
   * implement that interface directly.
   */
  private record Endpoint(List<String> getSchemes, List<Authority> getAuthorities, Set<String> getMethods,
                          UrlPath getPath, PsiElement resolveToPsiElement) implements UrlTargetInfo {
  }

  @Test
  public void requestTargetsReferToEndpointsAndKnownHostsBecomeAuthorityHints() throws Exception {
    Path root = temp.getRoot().toPath();
    // Two requests share the same path with a {{id}} segment: a GET to one host with a query, and
    // a POST to another host.
    Files.writeString(root.resolve("a.http"), "GET http://localhost:8080/api/users/{{id}}?x=1\n###\nPOST https://example.com/api/users/{{id}}\n");
    Project project = new Project(root);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(root.resolve("a.http").toFile()));
    // The endpoint path matches the target path, with {{id}} as a variable segment.
    UrlPath users = new UrlPath(List.of(new UrlPath.PathSegment.Exact("api"), new UrlPath.PathSegment.Exact("users"),
                                        new UrlPath.PathSegment.Variable("id")));
    // The endpoint takes only GET and resolves to the request file itself, so resolution can be
    // checked by identity.
    ENDPOINTS.add(new Endpoint(List.of("http://"), List.of(), Set.of("GET"), users, file));
    try {
      List<HttpRequestTarget> targets = PsiTreeUtil.findChildrenOfType(file, HttpRequestTarget.class).stream().toList();
      PsiReference[] references = targets.get(0).getReferences();
      assertEquals(1, references.length);
      // The first target yields exactly one reference, covering the path without scheme, host or
      // query.
      assertEquals("/api/users/{{id}}", references[0].getCanonicalText());
      assertSame(file, references[0].resolve());
      assertArrayEquals(new Object[]{"/api/users/{{id}}"}, references[0].getVariants());
      // The second target is a POST, which the endpoint's method set lacks, so its reference
      // resolves to null.
      assertNull(targets.get(1).getReferences()[0].resolve());
    }
    finally {
      // Clearing in finally keeps a failed assertion from leaving the endpoint in the shared list.
      ENDPOINTS.clear();
    }
    // The hints are built from the hosts of both requests, with the port kept when present.
    assertEquals(Set.of(new Authority.Exact("localhost:8080"), new Authority.Exact("example.com")),
                 Set.copyOf(UrlResolverManager.getInstance(project).getAuthorityHints()));
  }
}

/*
 * Supplies host hints for URL completion from the project's known request hosts, and never
 * resolves URL targets itself. The factory builds one resolver for the project it is given. Each
 * known host string that begins with a supported scheme becomes an exact authority with that
 * scheme prefix removed; other hosts are skipped.
 */
package com.intellij.ws.http.request.microservices;

import com.intellij.microservices.url.Authority;
import com.intellij.microservices.url.HttpUrlResolver;
import com.intellij.microservices.url.UrlResolveRequest;
import com.intellij.microservices.url.UrlResolver;
import com.intellij.microservices.url.UrlResolverFactory;
import com.intellij.microservices.url.UrlTargetInfo;
import com.intellij.openapi.project.Project;
import com.intellij.ws.actions.microservices.HttpRequestMicroservicesUtil;

import java.util.Collections;
import java.util.List;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Url Hints for detecting the endpoint host and doing auto-completion
 */
final class RestClientUrlResolver extends HttpUrlResolver {

  private final Project myProject;

  private RestClientUrlResolver(Project project) {
    myProject = project;
  }

  @Override
  @NotNull
  public List<Authority.Exact> getAuthorityHints() {
    List<String> schemes = getSupportedSchemes();
    return StreamEx.of(HttpRequestMicroservicesUtil.getKnownHosts(myProject, null)).map(hostWithScheme -> {
      // A host that starts with none of the supported schemes maps to null and is dropped by
      // nonNull below; otherwise the authority is whatever follows the matched scheme prefix.
      String scheme = StreamEx.of(schemes).filter(hostWithScheme::startsWith).findAny().orElse(null);
      if (scheme == null) return null;
      String host = hostWithScheme.substring(scheme.length());
      return new Authority.Exact(host);
    }).nonNull().toList();
  }

  @NotNull
  @Override
  public Iterable<UrlTargetInfo> resolve(@NotNull UrlResolveRequest request) {
    // Both resolve and getVariants return empty lists, so this resolver contributes only authority
    // hints.
    return Collections.emptyList();
  }

  @Override
  public @NotNull Iterable<UrlTargetInfo> getVariants() {
    return Collections.emptyList();
  }

  static class Factory implements UrlResolverFactory {
    @Override
    public @Nullable UrlResolver forProject(@NotNull Project project) {
      return new RestClientUrlResolver(project);
    }
  }
}

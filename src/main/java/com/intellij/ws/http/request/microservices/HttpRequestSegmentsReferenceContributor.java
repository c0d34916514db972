/*
 * Attaches URL path references to the target of an HTTP request, so the URL can be resolved
 * against, and completed from, known REST endpoints. Registration builds one injector and shares
 * it with the provider. The injector reads the element's value text as a partially known string.
 * It roots the URL in an HTTP-scheme context, adding the request's method when the target's parent
 * is a request. It renders segments through a local handler. The provider then asks that injector
 * for full URL references on each matched request target.
 */
package com.intellij.ws.http.request.microservices;

import com.intellij.microservices.url.UrlConstants;
import com.intellij.microservices.url.UrlPath;
import com.intellij.microservices.url.references.PathSegmentHandler;
import com.intellij.microservices.url.references.UrlPathContext;
import com.intellij.microservices.url.references.UrlPathReferenceInjector;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.util.PartiallyKnownString;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestTarget;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * This class is for creating a reference, from a URL breakdown, used
 * to resolve REST endpoints, used to complete URLs from the known endpoints list.
 */
public class HttpRequestSegmentsReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // Renders segments in the request file's own syntax: exact text as is, and a named variable as
    // a double-brace placeholder, so a variable named id becomes {{id}}. Anything else becomes an
    // asterisk, including a variable without a name.
    final PathSegmentHandler pathSegmentHandler = new PathSegmentHandler() {
      @NotNull
      @Override
      public String render(@NotNull UrlPath.PathSegment segment) {
        if (segment instanceof UrlPath.PathSegment.Exact) {
          return ((UrlPath.PathSegment.Exact)segment).getValue();
        } else if (segment instanceof UrlPath.PathSegment.Variable) {
          final String name = ((UrlPath.PathSegment.Variable)segment).getVariableName();
          if (name != null) return "{{" + name + "}}";
        }
        return "*";
      }

      @Override
      public @NotNull List<UrlPath.PathSegment> getExactPrefix(@NotNull UrlPath path) {
        // The whole segment list is treated as the exact prefix, so no segment is excluded from
        // it.
        return path.getSegments();
      }
    };
    // Only the element's value text range, taken from its manipulator, is parsed as the URL, so
    // text outside that range is ignored.
    final UrlPathReferenceInjector<PsiElement> injector = UrlPathReferenceInjector.forPartialStringFrom(el -> new PartiallyKnownString(el.getText(), el,
                                                                                                                                  ElementManipulators.getValueTextRange(el)))
      .withDefaultRootContextProviderFactory(el -> {
        UrlPathContext context = UrlPathContext.supportingSchemes(UrlConstants.HTTP_SCHEMES);
        PsiElement parent = el.getParent();
        if (parent instanceof HttpRequest) {
          // Carrying the request's HTTP method lets resolution match endpoints by method; a target
          // whose parent is not a request gets the plain scheme context.
          return context.withMethod(((HttpRequest)parent).getHttpMethod());
        }
        return context;
      }).withPathSegmentHandler(pathSegmentHandler);
    // Lets a target written without a scheme, such as a bare host and path, still parse as a URL.
    injector.getUrlParser().setShouldHaveScheme(false);
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(HttpRequestTarget.class), new PsiReferenceProvider() {
      @Override
      public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element,
                                                             @NotNull ProcessingContext context) {
        return injector.buildFullUrlReference(element, element);
      }
    });
  }
}

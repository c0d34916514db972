/*
 * Registers reference providers for HTTP request files. HTTP method elements get one web
 * reference, but only when they sit directly inside a request. Message bodies get their references
 * from the variable-in-body provider.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class HttpRequestReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(HttpMethod.class), new PsiReferenceProvider() {
      @Override
      public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element,
                                                             @NotNull ProcessingContext context) {
        final PsiElement parent = element.getParent();
        if (parent instanceof HttpRequest) {
          return new PsiReference[]{new HttpRequestWebReference(element, null)};
        }
        else {
          // A method element under any other parent gets no references, so an empty array is
          // returned rather than null.
          return PsiReference.EMPTY_ARRAY;
        }
      }
    });

    registrar.registerReferenceProvider(PlatformPatterns.psiElement(HttpMessageBody.class),
                                        new HttpVariableInMessageBodyReferenceProvider());
  }
}

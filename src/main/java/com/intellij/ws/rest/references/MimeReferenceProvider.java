package com.intellij.ws.rest.references;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.references.WSReferenceProvider;
import com.intellij.ws.rest.constants.RSAnnotations;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Values of {@code @Produces} and {@code @Consumes} are soft references to MIME types: a well-formed type (or a
 * comma-separated list of them) resolves to the value itself, and common types are offered as variants.
 */
public class MimeReferenceProvider extends WSReferenceProvider {
  @NonNls
  private static final String[] MIME_TYPES = {"application/json", "application/xml", "application/octet-stream",
    "application/x-www-form-urlencoded", "multipart/form-data", "text/html", "text/plain", "text/xml", "*/*"};

  public MimeReferenceProvider() {
    super(RSAnnotations.PRODUCES.javax(), RSAnnotations.PRODUCES.jakarta(), RSAnnotations.CONSUMES.javax(), RSAnnotations.CONSUMES.jakarta());
  }

  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    return new PsiReference[]{new PsiReferenceBase<>(element, true) {
      @Override
      public PsiElement resolve() {
        return getValue().matches("\\s*[\\w.+*-]+/[\\w.+*-]+(\\s*;[^,]*)?(\\s*,\\s*[\\w.+*-]+/[\\w.+*-]+(\\s*;[^,]*)?)*\\s*") ? element : null;
      }

      @Override
      public Object[] getVariants() {
        return MIME_TYPES.clone();
      }
    }};
  }
}

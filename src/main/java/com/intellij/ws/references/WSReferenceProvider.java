/*
 * A base for reference providers on string literals of annotations. A subclass fixes the
 * annotation names at construction, and register attaches this provider to literals that match
 * them.
 */
package com.intellij.ws.references;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A reference provider for the string values of the given annotations; {@link #register} adds it for them.
 */
public abstract class WSReferenceProvider extends PsiReferenceProvider {
  private final List<String> myAnnotations;

  protected WSReferenceProvider(@NotNull String... annotations) {
    // List.of keeps the names in an immutable list and rejects a null name.
    myAnnotations = List.of(annotations);
  }

  public void register(@NotNull PsiReferenceRegistrar registrar) {
    // Accepts a literal only when its direct parent is a PsiAnnotation whose qualified name is one
    // of the given names.
    registrar.registerReferenceProvider((ElementPattern<PsiLiteralExpression>)(element, context) ->
      element instanceof PsiLiteralExpression literal && literal.getParent() instanceof PsiAnnotation annotation &&
      myAnnotations.contains(annotation.getQualifiedName()), this);
  }
}

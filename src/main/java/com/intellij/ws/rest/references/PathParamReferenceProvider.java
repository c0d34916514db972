/*
 * Gives each path-parameter annotation value one reference to the path template that declares that
 * name. The path literals of the enclosing method and class are gathered once, when the references
 * are built. Both resolution and the completion variants read that list, and
 * RestPathReferenceProvider.getParameters does the name lookup.
 */
package com.intellij.ws.rest.references;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.references.WSReferenceProvider;
import com.intellij.ws.rest.constants.RSAnnotations;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The value of {@code @PathParam} refers to the template parameter of that name in the {@code @Path} of its method or
 * class; the parameters of those templates are the variants.
 */
public class PathParamReferenceProvider extends WSReferenceProvider {
  public PathParamReferenceProvider() {
    super(RSAnnotations.PATH_PARAM.all());
  }

  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    final List<PsiLiteralExpression> paths = new ArrayList<>();
    // The method's path is checked before the class's, so a name declared in both resolves to the
    // method's template.
    for (PsiModifierListOwner owner : new PsiModifierListOwner[]{PsiTreeUtil.getParentOfType(element, PsiMethod.class),
      PsiTreeUtil.getParentOfType(element, PsiClass.class)}) {
      final PsiAnnotation path = owner == null ? null : AnnotationUtil.findAnnotation(owner, RSAnnotations.PATH.all());
      final PsiLiteralExpression literal = PsiTreeUtil.getChildOfType(path, PsiLiteralExpression.class);
      if (literal != null) {
        paths.add(literal);
      }
    }
    // Unlike the path-side references, this reference is not soft, so an unknown name counts as
    // unresolved.
    return new PsiReference[]{new PsiReferenceBase<>(element, false) {
      @Override
      public PsiElement resolve() {
        for (PsiLiteralExpression path : paths) {
          if (RestPathReferenceProvider.getParameters(path).containsKey(getValue())) {
            return path;
          }
        }
        return null;
      }

      @Override
      public Object[] getVariants() {
        // A linked set keeps the names in template order with the method's first, and it holds a
        // name that both templates share only once.
        final Set<String> names = new LinkedHashSet<>();
        for (PsiLiteralExpression path : paths) {
          names.addAll(RestPathReferenceProvider.getParameters(path).keySet());
        }
        return names.toArray();
      }
    }};
  }
}

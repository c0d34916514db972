/*
 * Turns each template parameter in a path annotation value into a soft reference that covers just
 * the name. It resolves by searching the annotated method or class for a path-parameter annotation
 * with that value. PathParamReferenceProvider uses getParameters for the reverse lookup.
 */
package com.intellij.ws.rest.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.references.WSReferenceProvider;
import com.intellij.ws.rest.constants.RSAnnotations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Each {@code {name}} template parameter of a {@code @Path} value refers to the {@code @PathParam("name")} that reads it,
 * in the annotated method, or in any method of the annotated class.
 */
public class RestPathReferenceProvider extends WSReferenceProvider {
  /**
   * Group 1 is the name: a word character followed by word characters, dots or hyphens. An
   * optional colon part is skipped, so "{id : \d+}" gives id.
   */
  private static final Pattern PARAMETER = Pattern.compile("\\{\\s*(\\w[\\w.-]*)\\s*(:[^}]*)?}");

  public RestPathReferenceProvider() {
    super(RSAnnotations.PATH.all());
  }

  static Map<String, TextRange> getParameters(@NotNull PsiElement pathLiteral) {
    final Map<String, TextRange> result = new LinkedHashMap<>();
    final Matcher matcher = PARAMETER.matcher(pathLiteral.getText());
    while (matcher.find()) {
      // Offsets are taken in the literal's text with its quotes, which matches a reference range
      // relative to the element; a repeated name keeps its first range.
      result.putIfAbsent(matcher.group(1), new TextRange(matcher.start(1), matcher.end(1)));
    }
    return result;
  }

  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    final List<PsiReference> references = new ArrayList<>();
    getParameters(element).forEach((name, range) -> references.add(new PsiReferenceBase<PsiElement>(element, range, true) {
      @Override
      public PsiElement resolve() {
        // The nearest owner is the annotated method or class, so a class-level template finds
        // path-parameter literals in any of the class's methods.
        final PsiModifierListOwner owner = PsiTreeUtil.getParentOfType(element, PsiModifierListOwner.class);
        for (PsiLiteralExpression literal : PsiTreeUtil.findChildrenOfType(owner, PsiLiteralExpression.class)) {
          if (literal.getParent() instanceof PsiAnnotation annotation && name.equals(literal.getValue()) &&
              Arrays.asList(RSAnnotations.PATH_PARAM.all()).contains(annotation.getQualifiedName())) {
            return literal;
          }
        }
        return null;
      }
    }));
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }
}

// Stand-in for the IDE platform API.
package com.intellij.codeInsight;

import com.intellij.psi.*;

import java.util.*;
import java.util.stream.Stream;

public class MetaAnnotationUtil {
  public static Stream<PsiClass> findAnnotationsByMeta(PsiModifierListOwner owner, Collection<String> annotations) {
    return annotationTypes(owner).filter(type -> isMetaAnnotated(type, annotations, new HashSet<>()));
  }

  public static boolean isMetaAnnotated(PsiModifierListOwner owner, Collection<String> annotations) {
    return AnnotationUtil.isAnnotated(owner, annotations, 0) || findAnnotationsByMeta(owner, annotations).findAny().isPresent();
  }

  private static boolean isMetaAnnotated(PsiClass annotationType, Collection<String> annotations, Set<PsiClass> visited) {
    if (!visited.add(annotationType)) return false;
    return AnnotationUtil.isAnnotated(annotationType, annotations, 0) ||
           annotationTypes(annotationType).anyMatch(type -> isMetaAnnotated(type, annotations, visited));
  }

  private static Stream<PsiClass> annotationTypes(PsiModifierListOwner owner) {
    PsiModifierList list = owner.getModifierList();
    if (list == null) return Stream.empty();
    return Arrays.stream(list.getAnnotations()).map(PsiAnnotation::resolveAnnotationType).filter(Objects::nonNull);
  }
}

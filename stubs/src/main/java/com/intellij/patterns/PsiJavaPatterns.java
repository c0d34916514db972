// Stand-in for the IDE platform API.
package com.intellij.patterns;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.psi.*;
import com.intellij.util.ProcessingContext;

import java.util.*;
import java.util.function.Predicate;

public class PsiJavaPatterns {
  public static PsiClassPattern psiClass() {
    return new PsiClassPattern();
  }

  public static PsiMethodPattern psiMethod() {
    return new PsiMethodPattern();
  }

  public static class PsiModifierListOwnerPattern<T extends PsiModifierListOwner, Self extends PsiModifierListOwnerPattern<T, Self>> implements ElementPattern<T> {
    private final Class<T> myClass;
    private final List<Predicate<T>> myConditions = new ArrayList<>();

    PsiModifierListOwnerPattern(Class<T> aClass) {
      myClass = aClass;
    }

    @SuppressWarnings("unchecked")
    Self with(Predicate<T> condition) {
      myConditions.add(condition);
      return (Self)this;
    }

    public Self withAnnotation(String qualifiedName) {
      return withAnnotations(qualifiedName);
    }

    public Self withAnnotations(String... qualifiedNames) {
      return with(owner -> AnnotationUtil.findAnnotation(owner, qualifiedNames) != null);
    }

    @Override
    public boolean accepts(Object o, ProcessingContext context) {
      return myClass.isInstance(o) && myConditions.stream().allMatch(condition -> condition.test(myClass.cast(o)));
    }
  }

  public static class PsiClassPattern extends PsiModifierListOwnerPattern<PsiClass, PsiClassPattern> {
    PsiClassPattern() {
      super(PsiClass.class);
    }

    public PsiClassPattern isInterface() {
      return with(PsiClass::isInterface);
    }

    public PsiClassPattern isAnnotationType() {
      return with(PsiClass::isAnnotationType);
    }
  }

  public static class PsiMethodPattern extends PsiModifierListOwnerPattern<PsiMethod, PsiMethodPattern> {
    PsiMethodPattern() {
      super(PsiMethod.class);
    }
  }
}

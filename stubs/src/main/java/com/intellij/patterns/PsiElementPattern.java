// Stand-in for the IDE platform API.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.function.Predicate;

public class PsiElementPattern {
  public static class Capture<T extends PsiElement> implements ElementPattern<T> {
    private final Predicate<PsiElement> myCondition;

    Capture(Predicate<PsiElement> condition) {
      myCondition = condition;
    }

    public Capture<T> withParent(Class<? extends PsiElement> aClass) {
      return new Capture<>(myCondition.and(e -> aClass.isInstance(e.getParent())));
    }

    @Override
    public boolean accepts(Object o, ProcessingContext context) {
      return o instanceof PsiElement && myCondition.test((PsiElement)o);
    }
  }
}

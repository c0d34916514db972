// Stand-in for the IDE platform API.
package com.intellij.jam.reflect;

import com.intellij.jam.JamElement;
import com.intellij.psi.*;
import com.intellij.semantic.SemKey;

import java.util.function.Function;

public class JamMethodMeta<T extends JamElement> extends JamMemberMeta<PsiMethod, T> {
  public JamMethodMeta(SemKey<T> key, Function<PsiElementRef<PsiMethod>, ? extends T> creator) {
    super(null, key, creator);
  }
}

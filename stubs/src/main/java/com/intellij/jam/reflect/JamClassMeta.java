// Stand-in for the IDE platform API.
package com.intellij.jam.reflect;

import com.intellij.jam.JamElement;
import com.intellij.psi.*;
import com.intellij.semantic.SemKey;

import java.util.function.Function;

public class JamClassMeta<T extends JamElement> extends JamMemberMeta<PsiClass, T> {
  public JamClassMeta(SemKey<T> key, Function<PsiElementRef<PsiClass>, ? extends T> creator) {
    super(null, key, creator);
  }
}

// Stand-in for the IDE platform API.
package com.intellij.psi;

import java.util.function.Supplier;

public class PsiClassType extends PsiType {
  private final Supplier<PsiClass> myResolver;

  public PsiClassType(String text, Supplier<PsiClass> resolver) {
    super(text);
    myResolver = resolver;
  }

  public PsiClass resolve() {
    return myResolver.get();
  }
}

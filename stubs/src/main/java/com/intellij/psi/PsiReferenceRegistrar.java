// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;

import java.util.*;

public class PsiReferenceRegistrar {
  public static final double DEFAULT_PRIORITY = 0.0;
  public final List<Map.Entry<ElementPattern<?>, PsiReferenceProvider>> myProviders = new ArrayList<>();

  public <T extends PsiElement> void registerReferenceProvider(ElementPattern<T> pattern, PsiReferenceProvider provider) {
    myProviders.add(Map.entry(pattern, provider));
  }

  /**
   * Priority is dropped here; the platform ranks providers by it.
   */
  public <T extends PsiElement> void registerReferenceProvider(ElementPattern<T> pattern, PsiReferenceProvider provider, double priority) {
    registerReferenceProvider(pattern, provider);
  }
}

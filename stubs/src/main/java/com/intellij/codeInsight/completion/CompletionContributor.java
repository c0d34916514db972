// Stand-in for the IDE platform API.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.*;

public abstract class CompletionContributor {
  private final List<Map.Entry<ElementPattern<? extends PsiElement>, CompletionProvider<CompletionParameters>>> myProviders = new ArrayList<>();

  /**
   * The completion type is ignored here; the platform runs a provider only for completions of the
   * type it was registered with.
   */
  public void extend(CompletionType type, ElementPattern<? extends PsiElement> place, CompletionProvider<CompletionParameters> provider) {
    myProviders.add(Map.entry(place, provider));
  }

  public void beforeCompletion(CompletionInitializationContext context) {
  }

  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    for (Map.Entry<ElementPattern<? extends PsiElement>, CompletionProvider<CompletionParameters>> entry : myProviders) {
      ProcessingContext context = new ProcessingContext();
      if (entry.getKey().accepts(parameters.getPosition(), context)) entry.getValue().addCompletions(parameters, context, result);
    }
  }
}

// Stand-in for the IDE platform API.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.*;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;
import com.intellij.util.xml.DomManager;

import java.util.*;

public final class ReferenceProvidersRegistry {
  private static PsiReferenceRegistrar ourRegistrar;

  private ReferenceProvidersRegistry() {
  }

  private static synchronized PsiReferenceRegistrar getRegistrar() {
    if (ourRegistrar == null) {
      ourRegistrar = new PsiReferenceRegistrar();
      for (Map<String, String> entry : PluginXml.extensions("com.intellij.psi.referenceContributor")) {
        ((PsiReferenceContributor)PluginXml.instantiate(entry)).registerReferenceProviders(ourRegistrar);
      }
    }
    return ourRegistrar;
  }

  public static PsiReference[] getReferencesFromProviders(PsiElement element) {
    List<PsiReference> result = new ArrayList<>();
    // Providers are tried in registration order, without the platform's priority ranking.
    for (Map.Entry<ElementPattern<?>, PsiReferenceProvider> entry : getRegistrar().myProviders) {
      ProcessingContext context = new ProcessingContext();
      if (entry.getKey().accepts(element, context)) {
        result.addAll(Arrays.asList(entry.getValue().getReferencesByElement(element, context)));
      }
    }
    if (element instanceof XmlAttributeValue value) result.addAll(Arrays.asList(DomManager.getDomManager(element.getProject()).getConverterReferences(value)));
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }
}

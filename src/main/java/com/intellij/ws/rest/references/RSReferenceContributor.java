/*
 * Registers a fixed set of reference providers by letting each one add itself to the registrar it
 * is given.
 */
package com.intellij.ws.rest.references;

import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.ws.references.WSReferenceProvider;

import java.util.ArrayList;
import java.util.List;

public class RSReferenceContributor extends PsiReferenceContributor {
  /**
   * Filled once by the static block below, in the order shown; registration walks the list in that
   * same order.
   */
  public static final List<WSReferenceProvider> PROVIDERS = new ArrayList<WSReferenceProvider>();

  static {
    PROVIDERS.add(new PathParamReferenceProvider());
    PROVIDERS.add(new RestPathReferenceProvider());
    PROVIDERS.add(new MimeReferenceProvider());
  }

  @Override
  public void registerReferenceProviders(PsiReferenceRegistrar registrar) {
    for (WSReferenceProvider provider : PROVIDERS) {
      provider.register(registrar);
    }
  }
}

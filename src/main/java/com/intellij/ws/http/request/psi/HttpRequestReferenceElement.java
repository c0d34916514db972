/*
 * Base PSI element whose references come entirely from the registered reference providers matching
 * it, rather than being built by the element itself.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.ws.http.request.psi.impl.HttpRequestCompositeElementImpl;

import org.jetbrains.annotations.NotNull;

public class HttpRequestReferenceElement extends HttpRequestCompositeElementImpl {
  public HttpRequestReferenceElement(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    // Whatever contributors register for this element's pattern decide its references, so adding a
    // provider needs no change here.
    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }
}

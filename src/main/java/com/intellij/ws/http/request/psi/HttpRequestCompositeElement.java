package com.intellij.ws.http.request.psi;

import com.intellij.psi.PsiElement;

/**
 * Supertype of the composite elements of the HTTP request language.
 */
public interface HttpRequestCompositeElement extends PsiElement {
}

/*
 * Base class for the HTTP request PSI elements: it wraps an AST node and gives subclasses three
 * lookups of direct children, by PSI class, by PSI class with a failure when absent, and by
 * element type.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.psi.HttpRequestCompositeElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestCompositeElementImpl extends ASTWrapperPsiElement implements HttpRequestCompositeElement {
  public HttpRequestCompositeElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  protected <T> T findChildByClass(@NotNull Class<T> aClass) {
    // Walks direct children in order and returns the first match, so only one level is searched
    // and later matches are ignored.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  @NotNull
  protected <T> T findNotNullChildByClass(@NotNull Class<T> aClass) {
    T child = findChildByClass(aClass);
    // The message names the expected class and this element, for example "HttpRequest expected in
    // ...".
    if (child == null) throw new IllegalStateException(aClass.getSimpleName() + " expected in " + this);
    return child;
  }

  @Nullable
  protected PsiElement findChildByType(@NotNull IElementType type) {
    // Looks up by element type on the AST node and maps the first match back to its PSI element,
    // or returns null when there is none.
    ASTNode child = getNode().findChildByType(type);
    return child != null ? child.getPsi() : null;
  }
}

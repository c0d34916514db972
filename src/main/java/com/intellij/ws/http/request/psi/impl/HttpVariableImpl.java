/*
 * PSI element for a variable reference whose name is the text of its IDENTIFIER child.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpVariableImpl extends HttpRequestCompositeElementImpl implements HttpVariable {
  public HttpVariableImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    // Returns null when the variable has no IDENTIFIER token.
    return findChildByType(HttpRequestElementTypes.IDENTIFIER);
  }

  @NotNull
  @Override
  public String getName() {
    PsiElement identifier = getNameIdentifier();
    // getName never returns null; a variable without an identifier gets the empty string as its
    // name.
    return identifier != null ? identifier.getText() : "";
  }
}

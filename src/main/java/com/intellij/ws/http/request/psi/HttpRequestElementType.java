/*
 * Element type for composite nodes that carries a factory, so each parsed node can be turned into
 * its matching PSI class.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.HttpRequestLanguage;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * A composite element of the HTTP request language, with the constructor of its PSI.
 */
public class HttpRequestElementType extends IElementType {
  /**
   * Maps an AST node to its PSI wrapper; set once in the constructor.
   */
  private final Function<ASTNode, PsiElement> myFactory;

  public HttpRequestElementType(@NotNull String debugName, @NotNull Function<ASTNode, PsiElement> factory) {
    super(debugName, HttpRequestLanguage.INSTANCE);
    myFactory = factory;
  }

  @NotNull
  public PsiElement createElement(@NotNull ASTNode node) {
    // Returns the factory's result unchanged; the NotNull contract relies on the factory never
    // returning null.
    return myFactory.apply(node);
  }
}

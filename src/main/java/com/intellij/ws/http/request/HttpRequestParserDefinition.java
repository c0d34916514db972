/*
 * Registers the HTTP request language with the platform: it supplies a new lexer and parser on
 * each request for one, names the root element type of request files, marks line comments as
 * comment tokens and turns AST nodes into PSI.
 */
package com.intellij.ws.http.request;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ws.http.request.psi.HttpRequestElementType;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;

import org.jetbrains.annotations.NotNull;

/**
 * Ties the lexer, the parser and the PSI of the HTTP request language together.
 */
public class HttpRequestParserDefinition implements ParserDefinition {
  /**
   * Root element type of every request file; getFileNodeType hands out this one shared instance.
   */
  public static final IFileElementType FILE = new IFileElementType(HttpRequestLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new HttpRequestLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new HttpRequestParser();
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    // Tokens in this set are the ones the platform treats as comments in request files.
    return TokenSet.create(HttpRequestElementTypes.LINE_COMMENT);
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiElement createElement(@NotNull ASTNode node) {
    // Each composite node's type must be an HttpRequestElementType, which carries the factory for
    // its PSI class; any other element type makes this cast throw ClassCastException.
    return ((HttpRequestElementType)node.getElementType()).createElement(node);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new HttpRequestPsiFile(viewProvider);
  }
}

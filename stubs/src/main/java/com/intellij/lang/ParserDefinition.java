// Stand-in for the IDE platform API.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.tree.*;

public interface ParserDefinition {
  Lexer createLexer(Project project);

  PsiParser createParser(Project project);

  IFileElementType getFileNodeType();

  TokenSet getCommentTokens();

  TokenSet getStringLiteralElements();

  default TokenSet getWhitespaceTokens() {
    return TokenSet.create(com.intellij.psi.TokenType.WHITE_SPACE);
  }

  PsiElement createElement(ASTNode node);

  PsiFile createFile(FileViewProvider viewProvider);
}

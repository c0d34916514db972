// Stand-in for the IDE platform API.
package com.intellij.json.psi.impl;

import com.intellij.json.JsonLanguage;
import com.intellij.lang.*;
import com.intellij.lexer.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.tree.*;


public class JsonParserDefinition implements ParserDefinition {
  public static final IFileElementType FILE = new IFileElementType(JsonLanguage.INSTANCE);
  public static final IElementType STRING = new IElementType("STRING", JsonLanguage.INSTANCE);
  public static final IElementType LITERAL = new IElementType("LITERAL", JsonLanguage.INSTANCE);
  public static final IElementType PUNCTUATION = new IElementType("PUNCTUATION", JsonLanguage.INSTANCE);
  public static final IElementType OBJECT = new IElementType("OBJECT", JsonLanguage.INSTANCE);
  public static final IElementType ARRAY = new IElementType("ARRAY", JsonLanguage.INSTANCE);
  public static final IElementType PROPERTY = new IElementType("PROPERTY", JsonLanguage.INSTANCE);
  public static final IElementType STRING_LITERAL = new IElementType("STRING_LITERAL", JsonLanguage.INSTANCE);
  public static final IElementType VALUE = new IElementType("VALUE", JsonLanguage.INSTANCE);

  @Override
  public Lexer createLexer(Project project) {
    // The platform's JSON lexer gives numbers, true, false, null, identifiers, single-quoted
    // strings and comments their own token types, but this one makes only whitespace,
    // double-quoted STRING, one-character PUNCTUATION and a catch-all LITERAL, so 'a' or // x
    // lexes as LITERAL.
    return new TokenListLexer() {
      @Override
      protected void tokenize(String text, int start, int end) {
        int i = start;
        while (i < end) {
          char c = text.charAt(i);
          int from = i;
          IElementType type;
          if (Character.isWhitespace(c)) {
            while (i < end && Character.isWhitespace(text.charAt(i))) i++;
            type = TokenType.WHITE_SPACE;
          }
          else if (c == '"') {
            i++;
            while (i < end && text.charAt(i) != '"' && text.charAt(i) != '\n') i += text.charAt(i) == '\\' ? 2 : 1;
            i = Math.min(i + 1, end);
            type = STRING;
          }
          else if ("{}[]:,".indexOf(c) >= 0) {
            i++;
            type = PUNCTUATION;
          }
          else {
            while (i < end && !Character.isWhitespace(text.charAt(i)) && "{}[]:,\"".indexOf(text.charAt(i)) < 0) i++;
            type = LITERAL;
          }
          add(type, from, i);
        }
      }
    };
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      while (!builder.eof()) value(builder);
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  private static boolean is(PsiBuilder builder, String text) {
    return builder.getTokenType() == PUNCTUATION && text.equals(builder.getTokenText());
  }

  private static void value(PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    if (builder.getTokenType() == STRING) {
      builder.advanceLexer();
      marker.done(STRING_LITERAL);
    }
    else if (builder.getTokenType() == LITERAL) {
      builder.advanceLexer();
      marker.done(VALUE);
    }
    else if (is(builder, "{") || is(builder, "[")) {
      boolean object = is(builder, "{");
      builder.advanceLexer();
      while (!builder.eof() && !is(builder, object ? "}" : "]")) {
        if (is(builder, ",")) builder.advanceLexer();
        else if (object) property(builder);
        else value(builder);
      }
      if (!builder.eof()) builder.advanceLexer();
      marker.done(object ? OBJECT : ARRAY);
    }
    else {
      builder.advanceLexer();
      marker.error("Unexpected token");
    }
  }

  private static void property(PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    value(builder);
    if (is(builder, ":")) {
      builder.advanceLexer();
      if (!is(builder, "}") && !is(builder, ",")) value(builder);
    }
    marker.done(PROPERTY);
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public TokenSet getCommentTokens() {
    // Empty here, whereas the platform's JSON definition lists its line and block comment tokens,
    // so in this stub the builder skips only whitespace.
    return TokenSet.EMPTY;
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(STRING);
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == OBJECT) return new JsonPsiImpl.Object(node);
    if (type == PROPERTY) return new JsonPsiImpl.Property(node);
    if (type == STRING_LITERAL) return new JsonPsiImpl.StringLiteral(node);
    return new JsonPsiImpl.Value(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new JsonPsiImpl.File(viewProvider);
  }
}

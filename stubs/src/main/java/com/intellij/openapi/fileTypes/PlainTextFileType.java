// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.fileTypes;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import javax.swing.Icon;

public final class PlainTextFileType extends LanguageFileType {
  public static final Language LANGUAGE = new Language("TEXT") {
  };
  public static final PlainTextFileType INSTANCE = new PlainTextFileType();
  private static final IElementType TEXT = new IElementType("PLAIN_TEXT", LANGUAGE);
  private static final IFileElementType FILE = new IFileElementType(LANGUAGE);

  private PlainTextFileType() {
    super(LANGUAGE);
    LanguageParserDefinitions.INSTANCE.register(LANGUAGE, new ParserDefinition() {
      @Override
      public Lexer createLexer(Project project) {
        return new Lexer() {
          private CharSequence myBuffer;
          private boolean myDone;

          @Override
          public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
            myBuffer = buffer;
            myDone = buffer.length() == 0;
          }

          @Override
          public int getState() {
            return 0;
          }

          @Override
          public IElementType getTokenType() {
            return myDone ? null : TEXT;
          }

          @Override
          public int getTokenStart() {
            return 0;
          }

          @Override
          public int getTokenEnd() {
            return myBuffer.length();
          }

          @Override
          public void advance() {
            myDone = true;
          }

          @Override
          public CharSequence getBufferSequence() {
            return myBuffer;
          }

          @Override
          public int getBufferEnd() {
            return myBuffer.length();
          }
        };
      }

      @Override
      public PsiParser createParser(Project project) {
        return (root, builder) -> {
          com.intellij.lang.PsiBuilder.Marker file = builder.mark();
          while (!builder.eof()) builder.advanceLexer();
          file.done(root);
          return builder.getTreeBuilt();
        };
      }

      @Override
      public IFileElementType getFileNodeType() {
        return FILE;
      }

      @Override
      public TokenSet getCommentTokens() {
        return TokenSet.EMPTY;
      }

      @Override
      public TokenSet getStringLiteralElements() {
        return TokenSet.EMPTY;
      }

      @Override
      public PsiElement createElement(ASTNode node) {
        return null;
      }

      @Override
      public PsiFile createFile(FileViewProvider viewProvider) {
        return new PsiFileBase(viewProvider, LANGUAGE) {
          @Override
          public FileType getFileType() {
            return INSTANCE;
          }
        };
      }
    });
  }

  @Override
  public String getName() {
    return "PLAIN_TEXT";
  }

  @Override
  public String getDescription() {
    return "Plain text";
  }

  @Override
  public String getDefaultExtension() {
    return "txt";
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}

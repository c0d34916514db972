// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.*;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.fileTypes.*;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.tree.*;

public class PsiFileFactory {
  private final Project myProject;

  public PsiFileFactory(Project project) {
    myProject = project;
  }

  public static PsiFileFactory getInstance(Project project) {
    return project.getService(PsiFileFactory.class);
  }

  public PsiFile createFileFromText(String name, FileType fileType, CharSequence text) {
    return parse(name, ((LanguageFileType)fileType).getLanguage(), text, null);
  }

  public PsiFile createFileFromText(String name, Language language, CharSequence text) {
    return parse(name, language, text, null);
  }

  public PsiFile parse(String name, Language language, CharSequence text, VirtualFile file) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    PsiBuilderImpl builder = new PsiBuilderImpl(definition, definition.createLexer(myProject), text);
    ASTNode root = definition.createParser(myProject).parse(definition.getFileNodeType(), builder);
    PsiFileBase psiFile = (PsiFileBase)definition.createFile(new FileViewProvider(PsiManager.getInstance(myProject), file, name));
    psiFile.setNode(root, definition);
    root.setPsi(psiFile);
    // Creates PSI for every AST node right away by walking the tree recursively; the platform
    // creates PSI lazily when it is first requested.
    for (ASTNode child : root.getChildList()) createPsi(child, definition);
    return psiFile;
  }

  public PsiFile createPlainText(VirtualFile file) {
    PsiFileBase psiFile = new PsiFileBase(new FileViewProvider(PsiManager.getInstance(myProject), file, file.getName()), PlainTextFileType.LANGUAGE) {
      @Override
      public FileType getFileType() {
        return PlainTextFileType.INSTANCE;
      }
    };
    ASTNode root = new ASTNode(new IFileElementType(PlainTextFileType.LANGUAGE), null);
    ASTNode text = new ASTNode(new com.intellij.psi.tree.IElementType("PLAIN_TEXT", PlainTextFileType.LANGUAGE), file.loadText());
    root.addChild(text);
    text.setPsi(new LeafPsiElement(text));
    psiFile.setNode(root, null);
    root.setPsi(psiFile);
    return psiFile;
  }

  public static void createPsi(ASTNode node, ParserDefinition definition) {
    if (node.isLeaf()) {
      if (definition.getWhitespaceTokens().contains(node.getElementType())) node.setPsi(new PsiWhiteSpaceImpl(node));
      else if (definition.getCommentTokens().contains(node.getElementType())) node.setPsi(new PsiCommentImpl(node));
      else node.setPsi(new LeafPsiElement(node));
      return;
    }
    node.setPsi(node.getElementType() == TokenType.ERROR_ELEMENT ? new PsiErrorElementImpl(node) : definition.createElement(node));
    for (ASTNode child : node.getChildList()) createPsi(child, definition);
  }
}

// Stand-in for the IDE platform API.
package com.intellij.extapi.psi;

import com.intellij.lang.*;
import com.intellij.psi.*;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.Key;
import com.intellij.util.IncorrectOperationException;

import java.io.IOException;
import java.util.*;

public abstract class PsiFileBase extends ASTWrapperPsiElement implements PsiFile {
  public static final Key<PsiFile> PSI_FILE = Key.create("document.psi.file");
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private ParserDefinition myParserDefinition;

  /**
   * Unlike the platform class, which looks up the language's parser definition when it is
   * constructed and throws if there is none, this stub leaves the definition null until setNode
   * supplies it along with the tree.
   */
  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    super(null);
    myViewProvider = viewProvider;
    myLanguage = language;
  }

  public void setNode(ASTNode node, ParserDefinition definition) {
    setNodeInternal(node);
    myParserDefinition = definition;
  }

  @Override
  protected ParserDefinition getParserDefinition() {
    return myParserDefinition;
  }

  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public com.intellij.psi.PsiDirectory getParent() {
    return getContainingDirectory();
  }

  @Override
  public com.intellij.psi.PsiDirectory getContainingDirectory() {
    VirtualFile file = getVirtualFile();
    return file == null ? null : getManager().findDirectory(file.getParent());
  }

  @Override
  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  @Override
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  @Override
  public String getName() {
    return myViewProvider.getName();
  }

  @Override
  public PsiFile getOriginalFile() {
    // Always this file, unlike the platform class, where a copy returns the file it was copied
    // from.
    return this;
  }

  @Override
  public boolean isValid() {
    return getVirtualFile() == null || getVirtualFile().exists();
  }

  @Override
  public void delete() {
    try {
      getVirtualFile().delete(this);
    }
    catch (IOException e) {
      throw new IncorrectOperationException(e.getMessage());
    }
  }

  public void reparse(String text) {
    PsiFile copy = PsiFileFactory.getInstance(getProject()).parse(getName(), myLanguage, text, null);
    merge(getNode(), copy.getNode());
  }

  private static boolean same(ASTNode a, ASTNode b) {
    return a.getElementType() == b.getElementType() && (a.isLeaf() ? a.getText().equals(b.getText()) : !b.isLeaf());
  }

  private static void merge(ASTNode old, ASTNode fresh) {
    if (old.getText().equals(fresh.getText())) return;
    List<ASTNode> a = new ArrayList<>(old.getChildList()), b = new ArrayList<>(fresh.getChildList());
    int[][] common = new int[a.size() + 1][b.size() + 1];
    for (int i = a.size() - 1; i >= 0; i--) {
      for (int j = b.size() - 1; j >= 0; j--) {
        common[i][j] = same(a.get(i), b.get(j)) ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
      }
    }
    int i = 0, j = 0;
    while (i < a.size() || j < b.size()) {
      if (i < a.size() && j < b.size() && same(a.get(i), b.get(j))) merge(a.get(i++), b.get(j++));
      else if (j < b.size() && (i == a.size() || common[i][j + 1] >= common[i + 1][j])) old.addChild(b.get(j++), i < a.size() ? a.get(i) : null);
      else old.removeChild(a.get(i++));
    }
  }

  @Override
  protected void changed() {
    VirtualFile file = getVirtualFile();
    Document document = file != null ? FileDocumentManager.getInstance().getDocument(file) : null;
    if (document != null && !document.getText().equals(getText())) document.setText(getText());
  }
}

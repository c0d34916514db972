// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.IncorrectOperationException;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;

public class PsiDirectory extends ASTWrapperPsiElement {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  public PsiDirectory(PsiManager manager, VirtualFile file) {
    super(null);
    myManager = manager;
    myFile = file;
  }

  public VirtualFile getVirtualFile() {
    return myFile;
  }

  public String getName() {
    return myFile.getName();
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public Project getProject() {
    return myManager.getProject();
  }

  @Override
  public PsiDirectory getParent() {
    return myManager.findDirectory(myFile.getParent());
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Override
  public boolean isValid() {
    return myFile.exists();
  }

  public PsiFile findFile(String name) {
    VirtualFile child = myFile.findChild(name);
    return child == null || child.isDirectory() ? null : myManager.findFile(child);
  }

  @Override
  public PsiElement add(PsiElement element) {
    PsiFile psiFile = (PsiFile)element;
    try {
      File file = new File(myFile.toIoFile(), psiFile.getName());
      // Writes straight to disk with no write action needed, unlike the platform, which requires
      // one.
      Files.writeString(file.toPath(), psiFile.getText(), StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW);
      return myManager.findFile(new VirtualFile(file));
    }
    catch (IOException e) {
      throw new IncorrectOperationException(e.getMessage());
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiDirectory && ((PsiDirectory)o).myFile.equals(myFile);
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }
}

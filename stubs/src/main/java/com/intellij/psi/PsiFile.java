// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiElement {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  VirtualFile getVirtualFile();

  @Override
  PsiDirectory getParent();

  PsiDirectory getContainingDirectory();

  String getName();

  FileType getFileType();

  FileViewProvider getViewProvider();

  PsiFile getOriginalFile();
}

// Stand-in for the IDE platform API.
package com.intellij.util.indexing;

import com.intellij.psi.PsiFile;

public class FileContent {
  private final PsiFile myPsiFile;

  FileContent(PsiFile psiFile) {
    myPsiFile = psiFile;
  }

  public PsiFile getPsiFile() {
    return myPsiFile;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.codeInsight.completion;

import com.intellij.psi.*;

public class CompletionParameters {
  private final PsiElement myPosition;
  private final PsiFile myOriginalFile;
  private final int myOffset;

  CompletionParameters(PsiElement position, PsiFile originalFile, int offset) {
    myPosition = position;
    myOriginalFile = originalFile;
    myOffset = offset;
  }

  public PsiElement getPosition() {
    return myPosition;
  }

  public PsiElement getOriginalPosition() {
    return myOriginalFile.findElementAt(myPosition.getTextRange().getStartOffset());
  }

  public int getOffset() {
    return myOffset;
  }

  public PsiFile getOriginalFile() {
    return myOriginalFile;
  }
}

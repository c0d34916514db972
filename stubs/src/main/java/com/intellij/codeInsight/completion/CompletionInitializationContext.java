// Stand-in for the IDE platform API.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiFile;

public class CompletionInitializationContext {
  private final PsiFile myFile;
  private final int myStartOffset;
  private int myReplacementOffset;

  CompletionInitializationContext(PsiFile file, int startOffset, int replacementOffset) {
    myFile = file;
    myStartOffset = startOffset;
    myReplacementOffset = replacementOffset;
  }

  public PsiFile getFile() {
    return myFile;
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public void setReplacementOffset(int replacementOffset) {
    myReplacementOffset = replacementOffset;
  }

  int getReplacementOffset() {
    return myReplacementOffset;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.codeInsight.actions;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class ReformatCodeProcessor {
  public ReformatCodeProcessor(Project project, PsiFile[] files, String commandName, Runnable postRunnable, boolean processChangedTextOnly) {
  }

  /**
   * Empty in this stub, so no file is reformatted and postRunnable never runs; the platform
   * processor reformats the files and then runs it.
   */
  public void run() {
  }
}

// Stand-in for the IDE platform API.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.Disposable;
import com.intellij.psi.PsiElement;

import javax.swing.JPanel;

public class DocumentationComponent extends JPanel implements Disposable {
  PsiElement myElement;

  /**
   * The manager argument is ignored here.
   */
  public DocumentationComponent(DocumentationManager manager) {
  }

  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public void dispose() {
  }
}

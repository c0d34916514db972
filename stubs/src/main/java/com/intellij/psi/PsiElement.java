// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.lang.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.*;

import javax.swing.Icon;

public interface PsiElement extends UserDataHolder {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  ASTNode getNode();

  Language getLanguage();

  PsiElement getParent();

  PsiElement[] getChildren();

  PsiElement getFirstChild();

  PsiElement getLastChild();

  PsiElement getNextSibling();

  PsiElement getPrevSibling();

  TextRange getTextRange();

  int getTextOffset();

  int getStartOffsetInParent();

  int getTextLength();

  String getText();

  boolean textMatches(CharSequence text);

  PsiFile getContainingFile();

  Project getProject();

  PsiManager getManager();

  boolean isValid();

  PsiElement findElementAt(int offset);

  PsiReference[] getReferences();

  PsiReference getReference();

  PsiElement add(PsiElement element);

  PsiElement addBefore(PsiElement element, PsiElement anchor);

  PsiElement addAfter(PsiElement element, PsiElement anchor);

  PsiElement replace(PsiElement newElement);

  void delete();

  PsiElement getNavigationElement();

  /**
   * Null for any element not overriding it; the platform's base elements compute an icon instead.
   */
  default Icon getIcon(int flags) {
    return null;
  }
}

package com.intellij.ws.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.psi.PsiMethod;

/**
 * A method that a web service publishes as an operation.
 */
public class WSJamWebMethod implements JamElement {
  private final PsiMethod myMethod;

  public WSJamWebMethod(PsiMethod method) {
    myMethod = method;
  }

  public PsiMethod getPsiElement() {
    return myMethod;
  }
}

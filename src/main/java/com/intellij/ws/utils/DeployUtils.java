package com.intellij.ws.utils;

import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;

/**
 * Rules of deploying classes as web services.
 */
public final class DeployUtils {
  private DeployUtils() {
  }

  /**
   * Only public instance methods, not constructors, can be operations of a web service.
   */
  public static boolean canBeWebMethod(PsiMember member) {
    return member instanceof PsiMethod method && !method.isConstructor() && method.hasModifierProperty("public") &&
           !method.hasModifierProperty("static");
  }
}

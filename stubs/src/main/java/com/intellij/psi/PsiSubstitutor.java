// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.psi;

public interface PsiSubstitutor {
  PsiSubstitutor EMPTY = new PsiSubstitutor() {
  };
}

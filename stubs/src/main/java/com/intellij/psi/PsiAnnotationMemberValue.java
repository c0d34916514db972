// Stand-in for the IDE platform API.
package com.intellij.psi;

public interface PsiAnnotationMemberValue extends PsiElement {
}

// Stand-in for the IDE platform API.
package com.intellij.refactoring.suggested

import com.intellij.psi.PsiElement

val PsiElement.endOffset: Int
  get() = textRange.endOffset

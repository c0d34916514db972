// Stand-in for the IDE platform API.
package com.intellij.javaee.utils

import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope

interface JavaeeClass {
  fun javax(): String
}

enum class JavaeeType {
  JAVAX, JAKARTA;

  companion object {
    @JvmStatic
    fun discover(element: PsiElement, name: JavaeeClass): JavaeeType =
      if (JavaPsiFacade.getInstance(element.project).findClass(name.javax(), GlobalSearchScope.allScope(element.project)) != null) JAVAX else JAKARTA
  }
}

// Stand-in for the IDE platform API.
package org.jetbrains.uast

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiIdentifier
import com.intellij.psi.PsiMethod

class UMethod(val javaPsi: PsiMethod)

/**
 * Only PsiMethod converts; real UAST handles more.
 */
inline fun <reified T> PsiElement?.toUElementOfType(): T? = (this as? PsiMethod)?.let(::UMethod) as? T

inline fun <reified T> getUParentForDeclarationLineMarkerElement(element: PsiElement): T? =
  (element as? PsiIdentifier)?.parent.toUElementOfType<T>()

// Stand-in for the IDE platform API.
package com.intellij.psi.util

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

fun PsiElement?.getElementType(): IElementType? = this?.node?.elementType

val PsiElement?.elementType: IElementType?
  @JvmName("elementType") get() = this?.node?.elementType

/**
 * The host argument is dropped here; the platform class keeps it with the text.
 */
class PartiallyKnownString(val text: String, host: PsiElement, val range: TextRange)

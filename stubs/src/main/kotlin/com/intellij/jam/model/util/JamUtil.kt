// Stand-in for the IDE platform API.
package com.intellij.jam.model.util

import com.intellij.jam.JamElement
import com.intellij.jam.JamService
import com.intellij.jam.reflect.JamMemberMeta
import com.intellij.psi.PsiMethod
import com.intellij.semantic.SemKey

fun <T : JamElement> getJamElementForMethodOrSupers(service: JamService, method: PsiMethod, meta: JamMemberMeta<PsiMethod, T>): T? =
  getJamElementForMethodOrSupers(service, meta.jamKey, method)

fun <T : JamElement> getJamElementForMethodOrSupers(service: JamService, key: SemKey<T>, method: PsiMethod): T? =
  service.getJamElement(key, method) ?: method.containingClass?.supers.orEmpty().asSequence().flatMap { it.methods.asSequence() }
    .filter { it.name == method.name && it.parameters.map { p -> p.type.presentableText } == method.parameters.map { p -> p.type.presentableText } }
    .firstNotNullOfOrNull { getJamElementForMethodOrSupers(service, key, it) }

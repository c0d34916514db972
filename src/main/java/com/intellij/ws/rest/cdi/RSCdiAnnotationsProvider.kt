/*
 * Registers JAX-RS Path classes, javax or jakarta, and MicroProfile registered REST clients as CDI
 * beans, and maps the RestClient qualifier to RegisterRestClient.
 */
package com.intellij.ws.rest.cdi

import com.intellij.cdi.beans.CdiAnnotationsProvider
import com.intellij.codeInsight.AnnotationUtil
import com.intellij.psi.PsiClass
import com.intellij.ws.rest.constants.RSAnnotations

class RSCdiAnnotationsProvider : CdiAnnotationsProvider {

  private val PATH_ANNOTATIONS: List<String> = listOf(
    RSAnnotations.PATH.javax(),
    RSAnnotations.PATH.jakarta()
  )

  override fun getCustomQualifierMappings(): Map<String, String> {
    return mapOf("org.eclipse.microprofile.rest.client.inject.RestClient" to
                   "org.eclipse.microprofile.rest.client.inject.RegisterRestClient")
  }

  override fun getCustomBeanAnnotations(): List<String> {
    return listOf(RSAnnotations.PATH.javax(),
                  RSAnnotations.PATH.jakarta(),
                  "org.eclipse.microprofile.rest.client.inject.RegisterRestClient")
  }

  /**
   * With flags 0, only annotations written on the class itself count. A Path interface is never
   * marked non-injectable; only a non-interface class, abstract or not, is.
   */
  override fun isNonInjectableBean(psiClass: PsiClass): Boolean {
    return !psiClass.isInterface && (AnnotationUtil.isAnnotated(psiClass, PATH_ANNOTATIONS, 0))
  }
}

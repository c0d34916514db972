/*
 * Builds the URL context of a resource method. The class path and the method path are split on
 * slashes into segments, blank segments are dropped, and whole-segment templates become variables.
 * The verb comes from the JAM method element, and the consumed types come from the method, or else
 * from its class.
 */
package com.intellij.ws.rest.model.jam

import com.intellij.jam.JamService
import com.intellij.jam.model.util.getJamElementForMethodOrSupers
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.psi.PsiMethod
import com.intellij.ws.rest.constants.RSAnnotations

/**
 * The URL context of a resource method: the path of its class and its own path, with "{name}" templates as variable
 * segments, its HTTP method and the content types it consumes.
 */
object RsUrlPathSpecification {
  /**
   * Group 1 stops at whitespace, a colon or a brace, and any pattern part is dropped, so "{id:
   * \d+}" becomes variable id.
   */
  private val VARIABLE = Regex("\\{\\s*([^:}\\s]+).*}")

  @JvmStatic
  fun getUrlPathContext(method: PsiMethod): UrlPathContext {
    val jamService = JamService.getJamService(method.project)
    val psiClass = method.containingClass
    // For example, "/api/" and "{id}" give Exact(api) followed by Variable(id).
    val path = listOfNotNull(psiClass?.let { RSJamPsiClassPath.META.getJamElement(it)?.resourceValue },
                             getJamElementForMethodOrSupers(jamService, method, RSJamPsiMethodPath.META)?.resourceValue)
      .flatMap { it.split('/') }.filter { it.isNotBlank() }
      .map { VARIABLE.matchEntire(it)?.let { match -> UrlPath.PathSegment.Variable(match.groupValues[1]) } ?: UrlPath.PathSegment.Exact(it) }
    val httpMethod = getJamElementForMethodOrSupers(jamService, RSHttpMethod.RS_HTTP_METHOD_JAM_KEY, method)?.shortAnnoName
    // The method's annotation wins over the class's, and "a, b" becomes {a, b}.
    val consumes = listOfNotNull(method, psiClass).firstNotNullOfOrNull { RSJamPsiClassPath.getValue(it, *RSAnnotations.CONSUMES.all()) }
    return UrlPathContext(listOf(UrlResolveRequest(null, null, UrlPath(path), httpMethod)),
                          consumes?.split(',')?.map { it.trim() }?.toSet().orEmpty())
  }
}

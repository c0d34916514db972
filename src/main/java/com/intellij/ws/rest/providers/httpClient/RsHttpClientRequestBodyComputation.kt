/*
 * Builds the request context for the HTTP client marker: content types from the URL path context,
 * plus a JSON request body schema when one can be found. To get the schema, the member is
 * converted to a UMethod and the first body-carrying HTTP method is chosen. getRequestBody then
 * fills a schema map, and the JSON body reference is resolved by name in that map.
 */
package com.intellij.ws.rest.providers.httpClient

import com.intellij.httpClient.http.request.microservices.RequestContextData
import com.intellij.javaee.utils.JavaeeType
import com.intellij.microservices.oas.OasSchema
import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.psi.PsiMember
import com.intellij.ws.rest.constants.RSAnnotations
import com.intellij.ws.rest.oas.REQUEST_BODY_METHODS
import com.intellij.ws.rest.oas.getRequestBody
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.toUElementOfType

/**
 * If any step of the schema computation returns null, the result is OnlyContentTypes.
 */
fun computeRequestContext(identifyingElement: PsiMember, urlPathContext: UrlPathContext): RequestContextData =
  computeRequestBodySchema(identifyingElement, urlPathContext)?.let {
    RequestContextData.ContentTypesAndJsonRequestBody(urlPathContext.contentTypes, it)
  }
  ?: RequestContextData.OnlyContentTypes(urlPathContext.contentTypes)

private fun computeRequestBodySchema(psiElement: PsiMember, urlPathContext: UrlPathContext): OasSchema? {
  val uMethod = psiElement.toUElementOfType<UMethod>() ?: return null
  // Passed to getRequestBody, which can add named schemas here; the lookup at the end reads from
  // it.
  val collectedSchemas = mutableMapOf<String, OasSchema>()

  // Takes the first method in the context's order that is in REQUEST_BODY_METHODS; with none,
  // there is no body.
  val allowedMethod = urlPathContext.methods.firstOrNull { it in REQUEST_BODY_METHODS } ?: return null
  val javaeeType = JavaeeType.discover(psiElement, RSAnnotations.PATH)

  val requestBody = uMethod.getRequestBody(collectedSchemas, allowedMethod, javaeeType) ?: return null
  // Only the application/json content entry is used, and only if it carries a reference.
  val bodyReference = requestBody.content?.get("application/json")?.reference ?: return null

  // Keys by the last path segment, e.g. "#/components/schemas/Item" becomes "Item"; a missing key
  // returns null.
  return collectedSchemas[bodyReference.substringAfterLast("/")]
}

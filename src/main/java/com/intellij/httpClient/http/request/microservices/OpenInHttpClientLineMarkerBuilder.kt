package com.intellij.httpClient.http.request.microservices

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.ws.actions.generation.HttpRequestUrlsGenerationRequest
import com.intellij.ws.actions.generation.unwrapSuccess
import com.intellij.ws.actions.microservices.generationRequestsFromUrlPathContext
import com.intellij.ws.actions.microservices.openInHttpRequestGutter
import javax.swing.Icon

/**
 * The gutter marker of an endpoint that opens the requests generated from its URL context in the HTTP client.
 */
class OpenInHttpClientLineMarkerBuilder private constructor(private val requests: List<HttpRequestUrlsGenerationRequest>) {
  fun createLineMarkerInfo(element: PsiElement, icon: Icon): RelatedItemLineMarkerInfo<PsiElement> =
    openInHttpRequestGutter(element, requests, icon)

  companion object {
    /** Null when the context yields no valid request. */
    fun fromUrlPathContext(project: Project, urlPathContext: UrlPathContext, requestContextData: RequestContextData): OpenInHttpClientLineMarkerBuilder? =
      generationRequestsFromUrlPathContext(project, urlPathContext).unwrapSuccess().ifEmpty { null }?.let(::OpenInHttpClientLineMarkerBuilder)
  }
}

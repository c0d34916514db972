/*
 * Builds HTTP client requests from the URL path context of microservice references. Host lookup
 * tries the file's own host names first, then the project host index, then localhost defaults.
 * Resolved requests are grouped by path into path infos with their methods. Those are then
 * regrouped by equal context info, so each generation request pairs one context with all its
 * paths, and errors are carried through PartialResult. A gutter marker lists these requests in its
 * tooltip and opens them in the HTTP editor when clicked.
 */
@file:JvmName("HttpRequestMicroservicesUtil")

package com.intellij.ws.actions.microservices

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.ws.actions.generation.HttpRequestGenerationManager
import com.intellij.ws.actions.generation.HttpRequestPresentableError
import com.intellij.ws.actions.generation.HttpRequestUrlContextInfo
import com.intellij.ws.actions.generation.HttpRequestUrlPathInfo
import com.intellij.ws.actions.generation.HttpRequestUrlsGenerationRequest
import com.intellij.ws.actions.generation.PartialResult
import com.intellij.ws.actions.generation.aggregateErrors
import com.intellij.ws.actions.generation.flatMap
import com.intellij.ws.actions.generation.getRequestsPresentation
import com.intellij.ws.http.request.HttpRequestPsiFile
import com.intellij.ws.http.request.completion.HttpRequestHostIndex
import com.intellij.ws.rest.client.RestClientBundle
import javax.swing.Icon

/**
 * Used only when the project host index returns no hosts.
 */
private val ourDefaultHosts = listOf("https://localhost", "http://localhost")

private fun Project.getIndexOrDefault(): Collection<String> =
  HttpRequestHostIndex.getHostsFromIndex(this).run { ifEmpty { ourDefaultHosts } }

fun getKnownHosts(project: Project, file: HttpRequestPsiFile?): Collection<String> {
  // A null file yields an empty list, so the project-wide index is consulted instead.
  val knownHosts = file?.let { HttpRequestHostIndex.getHostNames(it) } ?: emptyList()
  return knownHosts.run { ifEmpty { project.getIndexOrDefault() } }
}

fun getHttpRequestUrlByUrlPath(path: UrlPath): String {
  // Example: segments Exact "api" and Variable "id" give "api/{{id}}". A variable without a name,
  // or any other segment kind, becomes {{$placeholder}}.
  val url = path.segments.map { segment ->
    when (segment) {
      is UrlPath.PathSegment.Exact -> segment.value
      is UrlPath.PathSegment.Variable -> "{{${segment.variableName ?: "\$placeholder"}}}"
      else -> "{{\$placeholder}}"
    }
  }.joinToString("/")
  // Adds a leading slash when missing, so "api/{{id}}" becomes "/api/{{id}}".
  return if (url.startsWith("/")) url else "/$url"
}

fun generationRequestsFromUrlPathContext(project: Project, context: UrlPathContext):
  List<PartialResult<HttpRequestUrlsGenerationRequest, HttpRequestPresentableError>> {
  // Duplicate resolve requests are dropped before grouping, so each group's scheme and authority
  // hints come from distinct entries.
  val contextGroups = context.resolveRequests.distinct().groupBy { it.path }
    .map { (urlPath, contextGroup) ->
      val urlContextInfo = HttpRequestUrlContextInfo.create(project,
                                                            contextGroup.mapNotNull { it.schemeHint }.distinct(),
                                                            contextGroup.mapNotNull { it.authorityHint }.distinct())
      // A group with no method hints falls back to every method in UrlConstants.HTTP_METHODS.
      val methods = contextGroup.mapNotNull { it.method }
        .takeIf { it.isNotEmpty() } ?: UrlConstants.HTTP_METHODS
      urlContextInfo to HttpRequestUrlPathInfo.create(project, getHttpRequestUrlByUrlPath(urlPath), methods)
    }

  // Paths whose context results are equal are merged into a single generation request.
  return contextGroups.groupBy { it.first }.map { (urlContextInfo, queryPairs) ->
    val urlPathInfos = queryPairs.map { (_, second) -> second }
    // flatMap passes context errors forward, and aggregateErrors combines the path results into
    // one list.
    urlContextInfo.flatMap { info ->
      urlPathInfos.aggregateErrors().map { HttpRequestUrlsGenerationRequest(it, info)
      }
    }
  }
}

fun openInHttpRequestGutter(element: PsiElement,
                            requests: List<HttpRequestUrlsGenerationRequest>,
                            icon: Icon) =
  RelatedItemLineMarkerInfo<PsiElement>(
    element, element.textRange, icon,
    { RestClientBundle.message("http.request.open.in.http.client.gutter.tooltip",
                               getRequestsPresentation(requests)) },
    { _, elt ->
      val project = elt.project
      // On click, the requests are generated into the HTTP editor for the clicked element's
      // project.
      HttpRequestGenerationManager(project).generateRequestsInHttpEditor(requests)
    },
    GutterIconRenderer.Alignment.LEFT,
    { listOf(OpenInHttpClientGotoRelatedItem(element.project, requests)) }
  )

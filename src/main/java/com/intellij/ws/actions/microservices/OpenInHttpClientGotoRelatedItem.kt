package com.intellij.ws.actions.microservices

import com.intellij.navigation.GotoRelatedItem
import com.intellij.openapi.project.Project
import com.intellij.ws.actions.generation.HttpRequestGenerationManager
import com.intellij.ws.actions.generation.HttpRequestUrlsGenerationRequest
import com.intellij.ws.actions.generation.getRequestsPresentation
import com.intellij.ws.rest.client.RestClientBundle

/**
 * The "go to related" entry of the gutter marker: it generates the requests into the HTTP client's scratch file.
 */
class OpenInHttpClientGotoRelatedItem(private val project: Project, private val requests: List<HttpRequestUrlsGenerationRequest>)
  : GotoRelatedItem(null) {
  override fun getCustomName(): String =
    RestClientBundle.message("http.request.open.in.http.client.gutter.tooltip", getRequestsPresentation(requests))

  override fun navigate() = HttpRequestGenerationManager(project).generateRequestsInHttpEditor(requests)
}

/*
 * Groups the validated URL paths with one shared context for generation.
 */
package com.intellij.ws.actions.generation

data class HttpRequestUrlsGenerationRequest(
  val urls: List<HttpRequestUrlPathInfo>,
  val context: HttpRequestUrlContextInfo
)

/*
 * Helpers for request generation: one folds many partial results into a single result with a
 * combined error, and the other renders one request's URLs as text lines.
 */
@file:JvmName("HttpRequestGenerationUtil")

package com.intellij.ws.actions.generation

import com.intellij.openapi.diagnostic.Logger

fun <R, E : HttpRequestPresentableError> Iterable<PartialResult<out R, out E>>.aggregateErrors(): PartialResult<List<R>, AggregateHttpRequestPresentableError> {
  val (successes, errors) = this.partitionBySuccessAndErrors()
  // Errors decide the variant: no errors gives Success even when successes is empty, and only
  // errors gives Error.
  if (errors.isEmpty()) {
    return PartialResult.Success(successes)
  }
  val aggregateHttpRequestPresentableError = AggregateHttpRequestPresentableError(errors)
  if (successes.isEmpty()) {
    return PartialResult.Error(aggregateHttpRequestPresentableError)
  }
  return PartialResult.PartialSuccess(successes, aggregateHttpRequestPresentableError)
}

fun getRequestsPresentation(requests: List<HttpRequestUrlsGenerationRequest>): String {
  Logger.getInstance(HttpRequestUrlsGenerationRequest::class.java).assertTrue(requests.size == 1)
  // With zero or several requests the assertion above fails and an empty string is returned, so
  // only a single request is ever rendered.
  val request = requests.singleOrNull() ?: return ""
  val sb = StringBuilder()
  // Several URLs start on a new line, e.g. "\n[GET|POST] /a\n[GET] /b", while a single URL stays
  // inline.
  if (request.urls.size > 1) sb.append("\n")
  request.urls.joinTo(sb, "\n") { url -> "${url.methods.joinToString("|", "[", "]")} ${url.url}" }
  return sb.toString()
}

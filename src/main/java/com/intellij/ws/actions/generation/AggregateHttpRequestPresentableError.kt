/*
 * Presents a group of HTTP request errors as one error, with each message on its own line.
 */
package com.intellij.ws.actions.generation

class AggregateHttpRequestPresentableError(val errors: Collection<HttpRequestPresentableError>) :
  HttpRequestPresentableError {
  override val message: String
    get() = errors.joinToString("\n") { it.message }
}

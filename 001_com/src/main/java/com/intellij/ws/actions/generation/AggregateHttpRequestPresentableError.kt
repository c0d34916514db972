package com.intellij.ws.actions.generation

class AggregateHttpRequestPresentableError(val errors: Collection<HttpRequestPresentableError>) :
  HttpRequestPresentableError {
  override fun getMessage(): String {
    // An empty collection yields an empty message.
    return errors.joinToString("\n") { obj: HttpRequestPresentableError -> obj.getMessage() }
  }
}

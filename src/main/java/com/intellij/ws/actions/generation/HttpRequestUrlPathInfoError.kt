/*
 * Defines a closed set of errors for URL path info in request generation, where each case turns
 * its own data into a localized message through the bundle.
 */
package com.intellij.ws.actions.generation

import com.intellij.ws.rest.client.RestClientBundle

sealed class HttpRequestUrlPathInfoError : HttpRequestPresentableError {
  class Url(val url: String) : HttpRequestUrlPathInfoError() {
    /**
     * Computed on each access, passing the URL string unchanged as the message argument.
     */
    override val message: String
      get() = RestClientBundle.message("http.request.generation.invalid.url", url)
  }

  /**
   * The message joins names as "[A|B]"; an empty list gives "[]".
   */
  class Methods(val methods: List<String>) : HttpRequestUrlPathInfoError() {
    override val message: String
      get() = RestClientBundle.message(
        "http.request.generation.unsupported.methods",
        methods.joinToString(
          separator = "|",
          prefix = "[",
          postfix = "]"
        )
      )
  }
}

/*
 * Error for rejected URL context parts that keeps the bad schemes and bad authorities and builds
 * one readable message from both.
 */
package com.intellij.ws.actions.generation

import com.intellij.ws.rest.client.RestClientBundle

class HttpRequestUrlContextError(
  val wrongSchemes: List<String> = emptyList(),
  val wrongAuthorities: List<String> = emptyList(),
) : HttpRequestPresentableError {

  /**
   * Each non-empty list adds one bundle message with quoted values joined by ", " (e.g. 'ftp',
   * 'ws'). Two messages are joined by a space, and two empty lists give an empty string.
   */
  override val message: String
    get() = listOfNotNull(
      RestClientBundle.message("http.request.generation.unsupported.schemes",
                               wrongSchemes.joinToString { "'${it}'" }).takeIf { wrongSchemes.isNotEmpty() },

      RestClientBundle.message("http.request.generation.invalid.authorities",
                               wrongAuthorities.joinToString { "'${it}'" }).takeIf { wrongAuthorities.isNotEmpty() }
    ).joinToString(" ")
}

/*
 * Holds the schemes and authorities used to generate request URLs. Instances come from create,
 * which validates user input, or from the defaults. create reports dropped entries as an error or
 * a partial success, and notEmpty fills an absent or empty side with defaults. Equality and
 * hashing depend on both lists.
 */
package com.intellij.ws.actions.generation

import com.intellij.microservices.url.UrlConstants
import com.intellij.openapi.project.Project

class HttpRequestUrlContextInfo private constructor(
  val schemes: List<String>,
  val authorities: List<String>,
) {

  /**
   * Every scheme is concatenated with every authority, with schemes in the outer loop, e.g. [a, b]
   * with [x] gives ax, bx. The sequence is rebuilt on each iteration.
   */
  val authoritiesWithScheme: Iterable<String>
    get() = schemes.asSequence().flatMap { scheme ->
      authorities.asSequence().map { scheme + it }
    }.asIterable()

  /**
   * True only for exactly one of each, and duplicate entries count separately.
   */
  val onlyOneAuthorityWithScheme: Boolean
    get() = schemes.size == 1 && authorities.size == 1

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as HttpRequestUrlContextInfo

    if (schemes != other.schemes) return false
    if (authorities != other.authorities) return false

    return true
  }

  override fun hashCode(): Int {
    var result = schemes.hashCode()
    result = 31 * result + authorities.hashCode()
    return result
  }

  override fun toString(): String {
    return "HttpGenerationContext(schemes=$schemes, authorities=$authorities)"
  }

  companion object {
    private val LOCALHOST = listOf("localhost", "127.0.0.1")

    val DEFAULT_CONTEXT = HttpRequestUrlContextInfo(UrlConstants.HTTP_SCHEMES, LOCALHOST)

    fun create(
      project: Project,
      schemes: List<String>,
      authorities: List<String>,
    ): PartialResult<HttpRequestUrlContextInfo, HttpRequestUrlContextError> {
      // partition puts matches first, so here the schemes outside the HTTP scheme list come first,
      // while the authority partition below puts valid entries first.
      val (wrongSchemes, correctSchemes) = schemes.partition { it !in UrlConstants.HTTP_SCHEMES }
      // Empty input is not an error. Creation fails only when every given scheme is wrong, and it
      // then reports just the schemes.
      if (schemes.isNotEmpty() && wrongSchemes.size == schemes.size) return PartialResult.Error(HttpRequestUrlContextError(wrongSchemes))
      // the second parameter of isValidRequest is left at its default
      val (correctAuthorities, wrongAuthorities) = authorities.partition { UrlChecker.isValidRequest(project, authority = it) }
      if (authorities.isNotEmpty() && wrongAuthorities.size == authorities.size) return PartialResult.Error(
        HttpRequestUrlContextError(wrongAuthorities = wrongAuthorities))
      val urlGenerationContext = HttpRequestUrlContextInfo(correctSchemes, correctAuthorities)
      return when {
        // Any dropped entry yields PartialSuccess with the kept lists and both rejected lists.
        wrongSchemes.isEmpty() && wrongAuthorities.isEmpty() -> PartialResult.Success(urlGenerationContext)
        else -> PartialResult.PartialSuccess(urlGenerationContext, HttpRequestUrlContextError(wrongSchemes, wrongAuthorities))
      }
    }

    /**
     * Null or fully empty becomes DEFAULT_CONTEXT. A single empty side is replaced by LOCALHOST or
     * the HTTP schemes, and the other side is kept.
     */
    @JvmStatic
    fun HttpRequestUrlContextInfo?.notEmpty(): HttpRequestUrlContextInfo {
      return when {
        this == null -> DEFAULT_CONTEXT
        this.schemes.isNotEmpty() && this.authorities.isNotEmpty() -> this
        this.schemes.isNotEmpty() -> HttpRequestUrlContextInfo(this.schemes, LOCALHOST)
        this.authorities.isNotEmpty() -> HttpRequestUrlContextInfo(UrlConstants.HTTP_SCHEMES, this.authorities)
        else -> DEFAULT_CONTEXT
      }
    }
  }
}

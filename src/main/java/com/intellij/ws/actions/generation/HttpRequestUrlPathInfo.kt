/*
 * Checks a URL path and a set of HTTP method names, and wraps them in an immutable value object
 * inside a PartialResult. create builds the URL by appending the input as a segment to a builder
 * rooted at "/". It then keeps only the methods that HttpRequestPsiUtils supports and checks the
 * built URL with UrlChecker. Unsupported methods that sit beside at least one supported one come
 * back as a PartialSuccess error next to the object.
 */
package com.intellij.ws.actions.generation

import com.intellij.microservices.utils.UrlMappingBuilder
import com.intellij.openapi.project.Project
import com.intellij.ws.http.request.HttpRequestPsiUtils

/**
 * The private constructor means instances only come from create, so every instance has passed
 * validation.
 */
class HttpRequestUrlPathInfo private constructor(val url: String, val methods: Collection<String>) {
  override fun toString(): String {
    return "HttpRequestUrlPathInfo(url='$url', methods=$methods)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as HttpRequestUrlPathInfo

    if (url != other.url) return false
    if (methods != other.methods) return false

    return true
  }

  override fun hashCode(): Int {
    var result = url.hashCode()
    result = 31 * result + methods.hashCode()
    return result
  }

  companion object {
    fun create(
      project: Project,
      url: String,
      methods: Collection<String>
    ): PartialResult<HttpRequestUrlPathInfo, HttpRequestUrlPathInfoError> {
      val builtUrl = UrlMappingBuilder("/")
        .appendSegment(url)
        .build()
      val supportedMethods = HttpRequestPsiUtils.supportedMethods()
      // For example, ["GET", "FOO"] with FOO unsupported splits into valid [GET] and invalid
      // [FOO], and the result is a PartialSuccess.
      val (validMethods, invalidMethods) = methods.partition { it in supportedMethods }
      // The method check runs before the URL check, so when no method is supported, a bad URL is
      // not reported.
      if (validMethods.isEmpty()) {
        return PartialResult.Error(HttpRequestUrlPathInfoError.Methods(invalidMethods))
      }
      return if (!UrlChecker.isValidRequest(project, builtUrl)) {
        // The error carries the caller's url as given, not builtUrl.
        PartialResult.Error(HttpRequestUrlPathInfoError.Url(url))
      } else {
        // toSet drops duplicate methods, so equality and hashing compare method sets without
        // regard to order.
        val result = HttpRequestUrlPathInfo(builtUrl, validMethods.toSet())
        if (invalidMethods.isEmpty()) {
          PartialResult.Success(result)
        } else {
          PartialResult.PartialSuccess(result, HttpRequestUrlPathInfoError.Methods(invalidMethods))
        }
      }
    }
  }
}

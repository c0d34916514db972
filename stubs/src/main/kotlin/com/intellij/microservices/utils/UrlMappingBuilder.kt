// Stand-in for the IDE platform API.
package com.intellij.microservices.utils

class UrlMappingBuilder(base: String) {
  private val url = StringBuilder(base)

  fun appendSegment(segment: String): UrlMappingBuilder = apply {
    val trimmed = segment.removePrefix("/")
    if (trimmed.isNotEmpty()) url.append(if (url.endsWith("/")) "" else "/").append(trimmed)
  }

  fun build(): String = url.toString()
}

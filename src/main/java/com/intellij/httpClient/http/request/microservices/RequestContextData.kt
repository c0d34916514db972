package com.intellij.httpClient.http.request.microservices

import com.intellij.microservices.oas.OasSchema

/**
 * What an endpoint tells about the body of its requests: the content types it accepts and, when known, the JSON schema.
 */
sealed class RequestContextData {
  data class OnlyContentTypes(val contentTypes: Set<String>) : RequestContextData()

  data class ContentTypesAndJsonRequestBody(val contentTypes: Set<String>, val jsonSchema: OasSchema) : RequestContextData()
}

// Stand-in for the IDE platform API.
package com.intellij.microservices.oas

data class OasSchema(val type: String? = null, val reference: String? = null, val properties: Map<String, OasSchema>? = null)

class OasRequestBody(val content: Map<String, OasSchema>?)

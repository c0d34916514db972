package com.intellij.ws.rest.oas

import com.intellij.javaee.utils.JavaeeType
import com.intellij.microservices.oas.OasRequestBody
import com.intellij.microservices.oas.OasSchema
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiType
import org.jetbrains.uast.UMethod

val REQUEST_BODY_METHODS: Collection<String> = setOf("POST", "PUT", "PATCH")

/**
 * The JSON body of a resource method: its parameter without a JAX-RS annotation, as a reference to the schema of its
 * class; that schema, and those of the classes of its fields, go into [collectedSchemas] under their simple names.
 */
fun UMethod.getRequestBody(collectedSchemas: MutableMap<String, OasSchema>, httpMethod: String, javaeeType: JavaeeType): OasRequestBody? {
  if (httpMethod !in REQUEST_BODY_METHODS) return null
  val jaxRsPackage = "${javaeeType.name.lowercase()}.ws.rs."
  val body = javaPsi.parameters.firstOrNull { parameter ->
    parameter.modifierList?.annotations.orEmpty().none { it.qualifiedName.startsWith(jaxRsPackage) }
  } ?: return null
  return OasRequestBody(mapOf("application/json" to body.type.toSchema(collectedSchemas)))
}

private fun PsiType.toSchema(schemas: MutableMap<String, OasSchema>): OasSchema = when (presentableText) {
  "String" -> OasSchema("string")
  "int", "long", "Integer", "Long" -> OasSchema("integer")
  "boolean", "Boolean" -> OasSchema("boolean")
  "double", "float", "Double", "Float" -> OasSchema("number")
  else -> (this as? PsiClassType)?.resolve()?.let { psiClass ->
    val name = psiClass.name
    if (name !in schemas) {
      schemas[name] = OasSchema("object")
      schemas[name] = OasSchema("object", properties = psiClass.fields.filterNot { it.hasModifierProperty("static") }
        .associate { it.name to it.type.toSchema(schemas) })
    }
    OasSchema(reference = "#/components/schemas/$name")
  } ?: OasSchema("object")
}

/*
 * Checks the gutter markers that open a JAX-RS endpoint in the HTTP client, and the request
 * context computed for an endpoint's body. markers builds a fresh project on each call and
 * collects navigation markers over every PSI element of the resource file. Each click inserts a
 * request through a live template, which the test finishes before the next click.
 */
package com.intellij.ws.rest.providers.httpClient

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.codeInsight.template.impl.TemplateManagerImpl.getTemplateState
import com.intellij.httpClient.http.request.microservices.RequestContextData
import com.intellij.microservices.oas.OasSchema
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.ws.rest.RestTestProject
import com.intellij.ws.rest.model.jam.RsUrlPathSpecification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class RSOpenInHttpClientLineMarkerProviderTest {
  @get:Rule val tmp = TemporaryFolder()

  private fun markers(restLibrary: Boolean): List<RelatedItemLineMarkerInfo<*>> {
    // A new folder on each call keeps the projects with and without the library apart.
    val project = RestTestProject.create(tmp.newFolder(), restLibrary, "UserResource", "import javax.ws.rs.*; @Path(\"/users\") public class UserResource {" +
      " @GET public String list() { return null; } @GET @Path(\"{id}\") public String get(@PathParam(\"id\") String id) { return null; } public void plain() {} }")
    val provider = RestTestProject.extension("com.intellij.codeInsight.lineMarkerProvider", RSOpenInHttpClientLineMarkerProvider::class.java) as RSOpenInHttpClientLineMarkerProvider
    val file = RestTestProject.findClass(project, "UserResource")!!.containingFile
    return mutableListOf<RelatedItemLineMarkerInfo<*>>().also { provider.collectNavigationMarkers(PsiTreeUtil.findChildrenOfType<PsiElement>(file, PsiElement::class.java).toList(), it, false) }
  }

  @Suppress("UNCHECKED_CAST")
  @Test
  fun marksEndpointMethodsAndGeneratesTheirRequestsOnClick() {
    assertEquals(emptyList<Any>(), markers(false))
    val markers = markers(true) as List<RelatedItemLineMarkerInfo<PsiElement>>
    // Only the two @GET methods get markers, not plain, and the path parameter is written as the
    // HTTP client variable {{id}}.
    assertEquals(listOf("Open in HTTP Client: [GET] /users", "Open in HTTP Client: [GET] /users/{{id}}"), markers.map { it.lineMarkerTooltip })
    for (marker in markers) {
      marker.navigationHandler.navigate(null, marker.element)
      // Finishing the template leaves the generated request in the document before the next marker
      // adds its own.
      getTemplateState(FileEditorManager.getInstance(marker.element.project).selectedTextEditor)!!.gotoEnd(false)
    }
    val editor = FileEditorManager.getInstance(markers[0].element.project).selectedTextEditor!!
    assertEquals("###\nGET http://localhost/users\n###\nGET http://localhost/users/{{id}}\n", editor.document.text)
    // The related item generates the first endpoint's request again and appends it after the two
    // already there.
    markers[0].createGotoRelatedItems().single().navigate()
    getTemplateState(editor)!!.gotoEnd(false)
    assertTrue(editor.document.text.endsWith("{{id}}\n###\nGET http://localhost/users\n"))
  }

  @Test
  fun computesContentTypesAndTheJsonSchemaOfTheBody() {
    val project = RestTestProject.create(tmp.root, true, "User", "public class User { String name; int age; static int count; }", "Users",
      "import javax.ws.rs.*; @Path(\"/users\") public class Users { @POST @Consumes({\"application/json\", \"text/xml\"}) public void create(User user) {} @GET public User list() { return null; } }")
    // The destructuring relies on create being declared before list.
    val (create, list) = RestTestProject.findClass(project, "Users")!!.methods.map { computeRequestContext(it, RsUrlPathSpecification.getUrlPathContext(it)) }
    // Only the instance fields name and age appear in the schema; the static count is left out.
    val user = OasSchema("object", properties = mapOf("name" to OasSchema("string"), "age" to OasSchema("integer")))
    assertEquals(RequestContextData.ContentTypesAndJsonRequestBody(setOf("application/json", "text/xml"), user), create)
    // list has no parameter and no @Consumes, and gets only an empty set of content types.
    assertEquals(RequestContextData.OnlyContentTypes(emptySet()), list)
  }
}

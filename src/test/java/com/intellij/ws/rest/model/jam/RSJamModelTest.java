/*
 * Checks the JAM model of JAX-RS resources built from the demo sources: one @Path class and its
 * verb-annotated methods, including a custom PROPFIND verb declared through @HttpMethod. The same
 * sources without the REST library must give no resources at all.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.ws.rest.RestTestProject;
import com.intellij.ws.rest.model.jam.httpMethods.RSCustomHttpMethod;
import com.intellij.ws.rest.utils.RSUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.List;

import static org.junit.Assert.*;

public class RSJamModelTest {
  /**
   * Pairs of class name and body, in the form RestTestProject.create expects; helper carries no
   * verb and must be left out.
   */
  private static final String[] SOURCES = {
    "PROPFIND", "import javax.ws.rs.HttpMethod; @HttpMethod(\"PROPFIND\") public @interface PROPFIND {}",
    "UserResource", "import javax.ws.rs.*;\n@Path(\"/users\")\npublic class UserResource {\n  @GET public String list() { return \"\"; }\n" +
                    "  @GET @Path(\"{id}\") public String get(@PathParam(\"id\") String id) { return id; }\n  @POST public void create(String body) {}\n" +
                    "  @PROPFIND public void props() {}\n  public void helper() {}\n}"};

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void listsResourcesAndTheirVerbs() throws Exception {
    Project project = RestTestProject.create(tmp.getRoot(), true, SOURCES);
    RSJamModel model = RSJamModel.getModel(project);
    List<RSJamPsiClassPath> paths = model.getPsiClassPaths(project);
    assertEquals(1, paths.size());
    assertEquals("/users", paths.get(0).getResourceValue());
    // Looking up by the only module finds the same single resource as the project-wide lookup.
    assertEquals(1, model.getPsiClassPaths(ModuleManager.getInstance(project).getModules()[0]).size());

    List<RSHttpMethod> methods = model.getHttpMethods(paths.get(0).getPsiElement());
    // Methods come in declaration order and are named by the short annotation name.
    assertEquals(List.of("GET list", "GET get", "POST create", "PROPFIND props"),
                 methods.stream().map(method -> method.getShortAnnoName() + " " + method.getPsiElement().getName()).toList());
    assertTrue(methods.get(3) instanceof RSCustomHttpMethod);
    assertEquals("/users", RSUtils.getResourcePath(methods.get(0)));
    // A method @Path is appended to the class path after a slash, so {id} becomes /users/{id}.
    assertEquals("/users/{id}", RSUtils.getResourcePath(methods.get(1)));
  }

  @Test
  public void isEmptyWithoutTheRestLibrary() throws Exception {
    Project project = RestTestProject.create(tmp.getRoot(), false, SOURCES);
    assertFalse(RSUtils.hasRestLibrary(project));
    assertTrue(RSJamModel.getModel(project).getPsiClassPaths(project).isEmpty());
  }
}

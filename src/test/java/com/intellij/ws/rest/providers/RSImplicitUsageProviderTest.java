/*
 * Checks which JAX-RS elements the implicit usage provider keeps from being reported as unused.
 * These are resource classes and their subclasses, @ApplicationPath classes, verb-annotated
 * methods and injected fields.
 */
package com.intellij.ws.rest.providers;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.ws.rest.RestTestProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class RSImplicitUsageProviderTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void marksRestElementsAsUsed() throws Exception {
    Project project = RestTestProject.create(tmp.getRoot(), true,
      "PROPFIND", "@javax.ws.rs.HttpMethod(\"PROPFIND\") public @interface PROPFIND {}",
      "UserResource", "import javax.ws.rs.*; import javax.ws.rs.core.Context; @Path(\"/users\") public class UserResource {" +
                      " @Context Object request; @PathParam(\"id\") String id; String plain;" +
                      " @GET public String list() { return plain; } @PROPFIND public void props() {} public void helper() {} }",
      "AdminResource", "public class AdminResource extends UserResource {}",
      "App", "@javax.ws.rs.ApplicationPath(\"/api\") public class App {}",
      "Plain", "public class Plain {}");
    ImplicitUsageProvider provider =
      (ImplicitUsageProvider)RestTestProject.extension("com.intellij.implicitUsageProvider", RSImplicitUsageProvider.class);
    PsiClass resource = RestTestProject.findClass(project, "UserResource");
    assertTrue(provider.isImplicitUsage(resource));
    // AdminResource carries no annotation itself and is marked through its superclass.
    assertTrue(provider.isImplicitUsage(RestTestProject.findClass(project, "AdminResource")));
    assertTrue(provider.isImplicitUsage(RestTestProject.findClass(project, "App")));
    // Plain has no JAX-RS annotation and no JAX-RS superclass.
    assertFalse(provider.isImplicitUsage(RestTestProject.findClass(project, "Plain")));

    PsiMethod[] methods = resource.getMethods();
    // Indices follow source order: list with @GET, then props with the custom @PROPFIND, then the
    // unannotated helper.
    assertTrue(provider.isImplicitRead(methods[0]));
    assertTrue(provider.isImplicitRead(methods[1]));
    assertFalse(provider.isImplicitRead(methods[2]));

    PsiField[] fields = resource.getFields();
    // Fields are in source order: request with @Context, id with @PathParam, and plain, which list
    // reads but nothing annotates, so it is not implicitly written.
    assertTrue(provider.isImplicitWrite(fields[0]));
    assertTrue(provider.isImplicitWrite(fields[1]));
    assertFalse(provider.isImplicitWrite(fields[2]));
  }
}

/*
 * Checks the references put on JAX-RS string literals in one resource class. A @PathParam name
 * resolves to the path template literal that declares it and offers the template's names, while an
 * unknown name resolves to nothing. The template variable resolves back to the parameter literal.
 * A @Produces media type is a soft reference that resolves and offers text/plain among its
 * variants.
 */
package com.intellij.ws.rest.references;

import com.intellij.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.rest.RestTestProject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

public class RSReferenceContributorTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void pathParamsPathTemplatesAndMimeTypes() throws Exception {
    PsiClass orders = RestTestProject.findClass(RestTestProject.create(tmp.getRoot(), true, "Orders",
      "import javax.ws.rs.*; @Path(\"/orders\") public class Orders { @GET @Path(\"{id}\") @javax.ws.rs.Produces(\"application/json\")" +
      " public String get(@PathParam(\"id\") String id, @PathParam(\"nope\") String nope) { return id; } }"), "Orders");
    // The map is keyed by literal value, so every literal text in the class must be unique;
    // Collectors.toMap throws on a duplicate key, such as a second "id".
    Map<Object, PsiLiteralExpression> literals = PsiTreeUtil.findChildrenOfType(orders, PsiLiteralExpression.class).stream()
      .collect(Collectors.toMap(PsiLiteralExpression::getValue, literal -> literal));

    PsiReference id = literals.get("id").getReference();
    assertSame(literals.get("{id}"), id.resolve());
    // The only variant is id, the one variable in the method's "{id}" template.
    assertArrayEquals(new Object[]{"id"}, id.getVariants());
    assertNull(literals.get("nope").getReference().resolve());
    PsiReference[] template = literals.get("{id}").getReferences();
    assertEquals("id", template[0].getCanonicalText());
    assertSame(literals.get("id"), template[0].resolve());
    PsiReference mime = literals.get("application/json").getReference();
    assertTrue(mime.isSoft() && mime.resolve() != null && List.of(mime.getVariants()).contains("text/plain"));
  }
}

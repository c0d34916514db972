/*
 * Checks the CDI annotations provider for JAX-RS: the extra qualifier and bean annotations it
 * reports, and which @Path types count as non-injectable beans.
 */
package com.intellij.ws.rest.cdi;

import com.intellij.cdi.beans.CdiAnnotationsProvider;
import com.intellij.openapi.project.Project;
import com.intellij.ws.rest.RestTestProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class RSCdiAnnotationsProviderTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void pathClassesAreNonInjectableBeans() throws Exception {
    Project project = RestTestProject.create(tmp.getRoot(), true,
      "Resource", "@javax.ws.rs.Path(\"/r\") public class Resource {}",
      "Client", "import javax.ws.rs.Path; @Path(\"/c\") public interface Client {}");
    CdiAnnotationsProvider provider =
      (CdiAnnotationsProvider)RestTestProject.extension("com.intellij.cdi.annotationsProvider", RSCdiAnnotationsProvider.class);
    String client = "org.eclipse.microprofile.rest.client.inject.RegisterRestClient";
    // The MicroProfile RestClient qualifier maps to RegisterRestClient.
    assertEquals(Map.of("org.eclipse.microprofile.rest.client.inject.RestClient", client), provider.getCustomQualifierMappings());
    // Order matters here: javax before jakarta, then the rest client registration.
    assertEquals(List.of("javax.ws.rs.Path", "jakarta.ws.rs.Path", client), provider.getCustomBeanAnnotations());
    // A @Path class counts as a non-injectable bean; a @Path interface does not.
    assertTrue(provider.isNonInjectableBean(RestTestProject.findClass(project, "Resource")));
    assertFalse(provider.isNonInjectableBean(RestTestProject.findClass(project, "Client")));
  }
}

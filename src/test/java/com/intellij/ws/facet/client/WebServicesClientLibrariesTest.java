/*
 * Checks the required jar names and the support check for client library names. Names match
 * case-sensitively, null is unsupported, and an unknown version such as 9.9 yields no libraries.
 */
package com.intellij.ws.facet.client;

import org.junit.Test;

import static org.junit.Assert.*;

public class WebServicesClientLibrariesTest {
  @Test
  public void listsJarsOfTheDefaultVersions() {
    assertArrayEquals(new String[]{"axis-1.4.jar", "axis-jaxrpc-1.4.jar", "axis-saaj-1.4.jar", "commons-discovery-0.2.jar",
                        "commons-logging-1.0.4.jar", "wsdl4j-1.5.1.jar"}, WebServicesClientLibraries.getRequiredJarNames("Apache Axis"));
    // The JAX-WS list has the runtime jar second.
    assertEquals("jaxws-rt-2.3.5.jar", WebServicesClientLibraries.getRequiredJarNames(WebServicesClientLibraries.JAXWS)[1]);
    assertTrue(WebServicesClientLibraries.isSupported(WebServicesClientLibraries.JAXWS) && WebServicesClientLibraries.isSupported("Apache Axis"));
    assertFalse(WebServicesClientLibraries.isSupported("apache axis") || WebServicesClientLibraries.isSupported(null));
    assertEquals(0, WebServicesClientLibraries.getRequiredLibraries("Apache Axis", "9.9").length);
  }
}

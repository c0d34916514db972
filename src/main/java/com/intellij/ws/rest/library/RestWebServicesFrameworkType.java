package com.intellij.ws.rest.library;

/**
 * RESTful web services support for a module: the JAX-RS library and optional sample code.
 */
public class RestWebServicesFrameworkType extends WebServicesFrameworkType {
  public RestWebServicesFrameworkType() {
    super("RESTfulWebServices", RestLibraryType.class);
  }

  @Override
  public String getPresentableName() {
    return "RESTful Web Services";
  }
}

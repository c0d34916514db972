package com.intellij.ws.engines.jwsdp;

/**
 * The JAX-WS reference implementation as a web-services platform.
 */
public final class JWSDPWSEngine {
  /**
   * Display name of the platform; it is also the id of its library version in {@code /versions/jaxws.xml}.
   */
  public static final String JWSDP_PLATFORM = "JAX-WS";

  private JWSDPWSEngine() {
  }
}

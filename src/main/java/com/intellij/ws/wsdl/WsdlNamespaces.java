package com.intellij.ws.wsdl;

/**
 * Marks the WSDL DOM parts whose namespaces are given by the WSDL namespace keys.
 */
public interface WsdlNamespaces {
}

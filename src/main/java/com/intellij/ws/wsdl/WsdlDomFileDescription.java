/*
 * Registers WSDL files with the DOM framework: a root tag "definitions" maps to Definitions, and
 * two namespace keys are bound to the WSDL and WSDL SOAP namespace URIs.
 */
package com.intellij.ws.wsdl;

import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileDescription;
import com.intellij.ws.wsdl.model.Definitions;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WsdlDomFileDescription extends DomFileDescription<Definitions> implements WsdlNamespaces {
  public WsdlDomFileDescription() {
    super(Definitions.class, "definitions");
  }

  protected void initializeFileDescription() {
    registerNamespacePolicy("WSDL Namespace key", "http://schemas.xmlsoap.org/wsdl/");
    registerNamespacePolicy("WSDL SOAP Namespace key", "http://schemas.xmlsoap.org/wsdl/soap/");
  }

  @NotNull
  public List<String> getAllowedNamespaces(@NotNull final String namespaceKey, @NotNull final XmlFile file) {
    final List<String> list = super.getAllowedNamespaces(namespaceKey, file);
    // When nothing is found for a key, the key itself becomes the single allowed namespace, so
    // callers never get an empty list.
    return list.isEmpty() ? Collections.singletonList(namespaceKey):list;
  }
}

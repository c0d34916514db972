package com.intellij.ws.wsdl.model;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * A WSDL element that other elements refer to by its {@code name} attribute.
 */
public interface WsdlNameOwner extends DomElement {
  GenericAttributeValue<String> getName();
}

package com.intellij.ws.wsdl.model;

import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.ws.wsdl.converters.WsdlReferenceConverter;

/**
 * A binding; its {@code type} names a port type.
 */
public interface Binding extends WsdlNameOwner {
  @Convert(value = WsdlReferenceConverter.class, soft = true)
  GenericAttributeValue<String> getType();
}

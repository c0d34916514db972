package com.intellij.ws.wsdl.model;

import com.intellij.util.xml.Convert;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.ws.wsdl.converters.WsdlReferenceConverter;

/**
 * The {@code input} or {@code output} of a port type's operation; its {@code message} names a message.
 */
public interface OperationParam extends DomElement {
  @Convert(value = WsdlReferenceConverter.class, soft = true)
  GenericAttributeValue<String> getMessage();
}

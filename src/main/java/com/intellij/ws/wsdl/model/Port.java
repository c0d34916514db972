package com.intellij.ws.wsdl.model;

import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.ws.wsdl.converters.WsdlReferenceConverter;

/**
 * A service's port; its {@code binding} names a binding.
 */
public interface Port extends WsdlNameOwner {
  @Convert(value = WsdlReferenceConverter.class, soft = true)
  GenericAttributeValue<String> getBinding();
}

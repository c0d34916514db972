/*
 * A named WSDL port type holding its operations; bindings name it.
 */
package com.intellij.ws.wsdl.model;

import java.util.List;

public interface PortType extends WsdlNameOwner {
  List<Operation> getOperations();
}

/*
 * Named WSDL service element whose content is a list of ports.
 */
package com.intellij.ws.wsdl.model;

import java.util.List;

public interface Service extends WsdlNameOwner {
  List<Port> getPorts();
}

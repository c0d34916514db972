package com.intellij.ws.wsdl.model;

import com.intellij.util.xml.DomElement;

import java.util.List;

/**
 * The root {@code definitions} element of a WSDL file.
 */
public interface Definitions extends DomElement {
  List<Message> getMessages();

  List<PortType> getPortTypes();

  List<Binding> getBindings();

  List<Service> getServices();
}

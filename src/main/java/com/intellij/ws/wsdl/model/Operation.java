/*
 * An operation of a port type, with its input and output.
 */
package com.intellij.ws.wsdl.model;

import com.intellij.util.xml.DomElement;

public interface Operation extends DomElement {
  OperationParam getInput();

  OperationParam getOutput();
}

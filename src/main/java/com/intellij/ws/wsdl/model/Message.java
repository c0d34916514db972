/*
 * A WSDL message; operation inputs and outputs refer to it by name.
 */
package com.intellij.ws.wsdl.model;

public interface Message extends WsdlNameOwner {
}

package com.intellij.ws.wsdl.converters;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.ws.wsdl.model.Binding;
import com.intellij.ws.wsdl.model.Definitions;
import com.intellij.ws.wsdl.model.OperationParam;
import com.intellij.ws.wsdl.model.WsdlNameOwner;

import java.util.List;

/**
 * Links a WSDL value naming another element of the same file to that element: an operation's message to the
 * messages, a binding's type to the port types and a port's binding to the bindings.
 */
public class WsdlReferenceConverter implements CustomReferenceConverter<String> {
  public PsiReference[] createReferences(GenericDomValue<String> value, PsiElement element, ConvertContext context) {
    Definitions definitions = DomManager.getDomManager(element.getProject()).getFileElement(context.getFile(), Definitions.class).getRootElement();
    DomElement owner = value.getParent();
    List<? extends WsdlNameOwner> names = owner instanceof OperationParam ? definitions.getMessages()
                                          : owner instanceof Binding ? definitions.getPortTypes() : definitions.getBindings();
    return new PsiReference[]{new WsdlDomReference(element, value, names)};
  }
}

/*
 * Links a WSDL attribute value to the name attribute of a matching element in a supplied list of
 * named WSDL elements. Resolving and the highlighted range both ignore a namespace prefix up to
 * the colon.
 */
package com.intellij.ws.wsdl.converters;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.ws.wsdl.model.WsdlNameOwner;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WsdlDomReference extends PsiReferenceBase<PsiElement> {
    private final GenericDomValue<String> myDomValue;
    private final List<? extends WsdlNameOwner> myNames;

    public WsdlDomReference(@NotNull PsiElement element, GenericDomValue<String> name, List<? extends WsdlNameOwner> names) {
    // The true flag makes the reference soft, so a name that does not resolve is not flagged as an
    // error.
    super(element,true );
    myDomValue = name;
    myNames = names;
  }

  public PsiElement resolve() {
    String s = myDomValue.getStringValue();
    if (s == null || StringUtil.isEmptyOrSpaces(s)) return null;
    // Drops the prefix, e.g. "tns:Order" becomes "Order", because owners are matched by their
    // local name.
    if (s.contains(":")){
      s = s.substring(s.indexOf(':') + 1);
    }
    // The first owner whose name matches and whose XML element is a tag with a name attribute
    // wins; its attribute value element is the target.
    for (WsdlNameOwner nameOwner : myNames) {
      if (s.equals(nameOwner.getName().getValue())) {
        XmlElement xmlElement = nameOwner.getXmlElement();
        if (xmlElement instanceof XmlTag) {
          XmlTag tag = (XmlTag)xmlElement;
          XmlAttribute a = tag.getAttribute("name");
          if (a != null) {
            return a.getValueElement();
          }

        }
      }
    }
    return null;
  }

  @NotNull
  public Object[] getVariants() {
    ArrayList<String> s = new ArrayList<String>();
    for (WsdlNameOwner nameOwner : myNames) {
      String val = nameOwner.getName().getValue();
      // Skips null, empty and repeated names and keeps first-seen order.
      if (val != null && val.length()>0 && !s.contains(val)) {
        s.add(val);
      }
    }
    return ArrayUtil.toStringArray(s);
  }

  @Override
  public TextRange getRangeInElement() {
    String value = myDomValue.getValue();
    if (value != null) {
      if (value.contains(":")) {
        // For "tns:Order", indexOf gives 3 and the range is 5 to 10. Both ends are shifted by one,
        // which fits when the element text has one extra leading character such as a quote.
        return new TextRange(value.indexOf(':') + 2, value.length() + 1);
      }
    }
    return super.getRangeInElement();
  }
}

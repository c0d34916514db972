/*
 * Reads the string attributes of a class's @WebService annotation and lists the class's methods
 * that DeployUtils accepts as web methods. Each getter may return null, and each finds the
 * annotation again on every call instead of caching it.
 */
package com.intellij.ws.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamElement;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.ws.utils.DeployUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A class annotated with {@code @WebService}, with the annotation's attributes and the class's web methods.
 */
public class WSJamWebService implements JamElement {
  /**
   * The fully qualified annotation name; WSJamModel also uses it to select the annotated classes.
   */
  static final String WEB_SERVICE = "javax.jws.WebService";
  private final PsiClass myClass;

  public WSJamWebService(PsiClass psiClass) {
    myClass = psiClass;
  }

  public PsiClass getPsiElement() {
    return myClass;
  }

  @Nullable
  public String getServiceName() {
    return getAttribute("serviceName");
  }

  @Nullable
  public String getPortName() {
    return getAttribute("portName");
  }

  @Nullable
  public String getEndpointInterface() {
    return getAttribute("endpointInterface");
  }

  @Nullable
  public String getWsdlLocation() {
    return getAttribute("wsdlLocation");
  }

  @Nullable
  private String getAttribute(String name) {
    // The annotation is looked up anew on each call, so the values follow edits to the class.
    return AnnotationUtil.getStringAttributeValue(AnnotationUtil.findAnnotation(myClass, WEB_SERVICE), name);
  }

  public List<WSJamWebMethod> getWebMethods() {
    List<WSJamWebMethod> result = new ArrayList<>();
    // getMethods gives only the methods the class itself declares, so inherited methods are not
    // listed.
    for (PsiMethod method : myClass.getMethods()) {
      if (DeployUtils.canBeWebMethod(method)) result.add(new WSJamWebMethod(method));
    }
    return result;
  }
}

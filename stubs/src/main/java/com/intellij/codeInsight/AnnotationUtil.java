// Stand-in for the IDE platform API.
package com.intellij.codeInsight;

import com.intellij.psi.*;
import com.intellij.psi.impl.source.PsiJavaFileImpl;

import java.util.*;

public class AnnotationUtil {
  public static PsiAnnotation findAnnotation(PsiModifierListOwner owner, String... qualifiedNames) {
    PsiModifierList list = owner.getModifierList();
    if (list == null) return null;
    for (PsiAnnotation annotation : list.getAnnotations()) {
      if (Arrays.asList(qualifiedNames).contains(annotation.getQualifiedName())) return annotation;
    }
    return null;
  }

  public static boolean isAnnotated(PsiModifierListOwner owner, String qualifiedName, int flags) {
    return isAnnotated(owner, List.of(qualifiedName), flags);
  }

  public static boolean isAnnotated(PsiModifierListOwner owner, Collection<String> qualifiedNames, int flags) {
    if (findAnnotation(owner, qualifiedNames.toArray(new String[0])) != null) return true;
    // Only flag bit 1 is read, and only classes walk their supers; in the platform that flag also
    // makes methods check their super methods.
    if ((flags & 1) != 0 && owner instanceof PsiClass aClass) {
      for (PsiClass superClass : aClass.getSupers()) {
        if (isAnnotated(superClass, qualifiedNames, flags)) return true;
      }
    }
    return false;
  }

  public static String getStringAttributeValue(PsiAnnotation annotation, String attributeName) {
    return annotation instanceof PsiJavaFileImpl.AnnotationImpl impl ? impl.getStringValue(attributeName) : null;
  }
}

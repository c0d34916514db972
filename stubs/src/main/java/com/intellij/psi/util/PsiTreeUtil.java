// Stand-in for the IDE platform API.
package com.intellij.psi.util;

import com.intellij.psi.*;

import java.lang.reflect.Array;
import java.util.*;

public final class PsiTreeUtil {
  private PsiTreeUtil() {
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T[] getChildrenOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    List<T> result = getChildrenOfTypeAsList(element, aClass);
    return result.isEmpty() ? null : result.toArray((T[])Array.newInstance(aClass, result.size()));
  }

  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
      T found = findChildOfType(child, aClass);
      if (found != null) return found;
    }
    return null;
  }

  public static <T extends PsiElement> Collection<T> findChildrenOfType(PsiElement element, Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
      result.addAll(findChildrenOfType(child, aClass));
    }
    return result;
  }

  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    if (element == null) return null;
    // Unlike the platform, a strict search that starts at a file climbs to its parent instead of
    // returning null.
    PsiElement current = strict ? element.getParent() : element;
    while (current != null && !aClass.isInstance(current)) {
      if (current instanceof PsiFile) return null;
      current = current.getParent();
    }
    return aClass.cast(current);
  }

  public static <T extends PsiElement> T getPrevSiblingOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement sibling = element.getPrevSibling(); sibling != null; sibling = sibling.getPrevSibling()) {
      if (aClass.isInstance(sibling)) return aClass.cast(sibling);
    }
    return null;
  }

  public static <T extends PsiElement> T getNextSiblingOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement sibling = element.getNextSibling(); sibling != null; sibling = sibling.getNextSibling()) {
      if (aClass.isInstance(sibling)) return aClass.cast(sibling);
    }
    return null;
  }

  public static boolean hasErrorElements(PsiElement element) {
    if (element instanceof PsiErrorElement) return true;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (hasErrorElements(child)) return true;
    }
    return false;
  }

  public static PsiElement getDeepestLast(PsiElement element) {
    while (element.getLastChild() != null) element = element.getLastChild();
    return element;
  }

  public static PsiElement skipWhitespacesBackward(PsiElement element) {
    PsiElement current = element == null ? null : element.getPrevSibling();
    while (current instanceof PsiWhiteSpace) current = current.getPrevSibling();
    return current;
  }
}

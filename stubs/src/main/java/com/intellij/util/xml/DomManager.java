// Stand-in for the IDE platform API.
package com.intellij.util.xml;

import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.*;

import java.lang.reflect.*;
import java.util.*;

public class DomManager {
  private final Project myProject;

  public DomManager(Project project) {
    myProject = project;
  }

  public static DomManager getDomManager(Project project) {
    return project.getService(DomManager.class);
  }

  public <T extends DomElement> DomFileElement<T> getFileElement(XmlFile file, Class<T> rootClass) {
    XmlTag root = file == null ? null : file.getRootTag();
    // Any file with a root tag gets a proxy here without a check against a registered description;
    // the platform returns null for files not described with that root class.
    return root == null ? null : new DomFileElement<>(file, rootClass.cast(element(rootClass, root, null, null)));
  }

  public DomElement getDomElement(XmlTag tag) {
    XmlTag root = tag;
    while (root.getParentTag() != null) root = root.getParentTag();
    for (Map<String, String> entry : PluginXml.extensions("com.intellij.dom.fileMetaData")) {
      DomFileDescription<?> description = (DomFileDescription<?>)PluginXml.instantiate(entry);
      XmlFile file = (XmlFile)tag.getContainingFile();
      if (!description.isMyFile(file)) continue;
      DomElement element = (DomElement)element(description.getRootElementClass(), root, null, null);
      return find(element, tag);
    }
    return null;
  }

  private DomElement find(DomElement element, XmlTag tag) {
    if (element.getXmlTag() == tag) return element;
    for (Method method : element.getClass().getInterfaces()[0].getMethods()) {
      if (method.getParameterCount() > 0 || !method.getName().startsWith("get")) continue;
      try {
        Object value = method.invoke(element);
        for (Object child : value instanceof List<?> list ? list : value instanceof DomElement ? List.of(value) : List.of()) {
          if (child instanceof DomElement d && d.getXmlTag() != null && d.getXmlTag().getParentTag() == element.getXmlTag() &&
              d.getXmlTag().getTextRange().contains(tag.getTextRange())) {
            DomElement found = find(d, tag);
            if (found != null) return found;
          }
        }
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
    return null;
  }

  public PsiReference[] getConverterReferences(XmlAttributeValue value) {
    XmlAttribute attribute = (XmlAttribute)value.getParent();
    DomElement element = getDomElement((XmlTag)attribute.getParent());
    if (element == null) return PsiReference.EMPTY_ARRAY;
    try {
      for (Method method : element.getClass().getInterfaces()[0].getMethods()) {
        Convert convert = method.getAnnotation(Convert.class);
        if (convert == null || !(method.invoke(element) instanceof GenericDomValue<?> domValue) || domValue.getXmlElement() != attribute) continue;
        CustomReferenceConverter<?> converter = (CustomReferenceConverter<?>)convert.value().getDeclaredConstructor().newInstance();
        return converter.createReferences((GenericDomValue)domValue, value, new ConvertContext((XmlFile)value.getContainingFile()));
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    return PsiReference.EMPTY_ARRAY;
  }

  /**
   * Names come only from the getter: getFooBar looks for fooBar, then foo-bar, and for lists
   * getDependencies looks for dependency; the platform also honors name annotations such as SubTag
   * and a naming strategy, both ignored here.
   */
  private static Set<String> names(String methodName, boolean plural) {
    String name = Character.toLowerCase(methodName.charAt(3)) + methodName.substring(4);
    if (plural) name = name.endsWith("ies") ? name.substring(0, name.length() - 3) + "y" : name.replaceAll("s$", "");
    return new LinkedHashSet<>(List.of(name, name.replaceAll("([A-Z])", "-$1").toLowerCase()));
  }

  private Object element(Type generic, XmlTag tag, XmlAttribute attribute, DomElement parent) {
    Class<?> type = generic instanceof ParameterizedType p ? (Class<?>)p.getRawType() : (Class<?>)generic;
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
      String name = method.getName();
      switch (name) {
        case "getXmlTag": return tag;
        case "getXmlElement": return attribute != null ? attribute : tag;
        case "getParent": return parent;
        case "getXmlAttribute": return attribute;
        case "getXmlAttributeValue": return attribute == null ? null : attribute.getValueElement();
        case "getStringValue": return text(tag, attribute);
        case "getValue": return convert(method.getGenericReturnType() instanceof Class<?> c ? c : generic instanceof ParameterizedType p ? p.getActualTypeArguments()[0] : String.class, text(tag, attribute));
        case "equals": return args[0] instanceof DomElement d && d.getXmlElement() == ((DomElement)proxy).getXmlElement() && d.getXmlElement() != null;
        case "hashCode": return Objects.hashCode(attribute != null ? attribute : tag);
        case "toString": return type.getSimpleName() + "(" + text(tag, attribute) + ")";
      }
      Class<?> returnType = method.getReturnType();
      Type returnGeneric = method.getGenericReturnType();
      if (List.class.isAssignableFrom(returnType)) {
        Type itemType = ((ParameterizedType)returnGeneric).getActualTypeArguments()[0];
        List<Object> result = new ArrayList<>();
        for (String candidate : names(name, true)) {
          for (XmlTag sub : tag == null ? XmlTag.EMPTY : tag.findSubTags(candidate)) result.add(element(itemType, sub, null, (DomElement)proxy));
        }
        return result;
      }
      if (GenericAttributeValue.class.isAssignableFrom(returnType)) {
        XmlAttribute found = null;
        for (String candidate : names(name, false)) if (found == null && tag != null) found = tag.getAttribute(candidate);
        return element(returnGeneric, tag, found, (DomElement)proxy);
      }
      XmlTag found = null;
      for (String candidate : names(name, false)) if (found == null && tag != null) found = tag.findFirstSubTag(candidate);
      return element(returnGeneric, found, null, (DomElement)proxy);
    });
  }

  private static String text(XmlTag tag, XmlAttribute attribute) {
    if (attribute != null) return attribute.getValue();
    return tag == null ? null : tag.getTrimmedText();
  }

  /**
   * Only PsiClass, Boolean and Integer are converted, other types get the raw text, and bad
   * integer text throws; the platform goes through converters and gives null for text it cannot
   * convert.
   */
  private Object convert(Type value, String text) {
    if (text == null) return null;
    if (value == PsiClass.class) return JavaPsiFacade.getInstance(myProject).findClass(text.trim(), GlobalSearchScope.allScope(myProject));
    if (value == Boolean.class) return Boolean.valueOf(text.trim());
    if (value == Integer.class) return Integer.valueOf(text.trim());
    return text;
  }
}

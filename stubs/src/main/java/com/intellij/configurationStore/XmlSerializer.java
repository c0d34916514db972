// Stand-in for the IDE platform API.
package com.intellij.configurationStore;

import com.intellij.util.xmlb.annotations.Attribute;
import org.jdom.Element;

import java.lang.reflect.Method;

public final class XmlSerializer {
  public static void serializeObjectInto(Object object, Element element) {
    try {
      for (Method getter : object.getClass().getMethods()) {
        Attribute attribute = getter.getAnnotation(Attribute.class);
        Object value = attribute != null ? getter.invoke(object) : null;
        if (value != null) element.setAttribute(attribute.value(), value instanceof Enum<?> e ? e.name() : value.toString());
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void deserializeInto(Element element, Object object) {
    try {
      for (Method getter : object.getClass().getMethods()) {
        Attribute attribute = getter.getAnnotation(Attribute.class);
        String value = attribute != null ? element.getAttributeValue(attribute.value()) : null;
        if (value == null) continue;
        Class type = getter.getReturnType();
        // Only int, enum and String properties are converted here, unlike the platform's
        // serializer, which handles many more types.
        Object converted = type == int.class ? Integer.valueOf(value) : type.isEnum() ? Enum.valueOf(type, value) : value;
        object.getClass().getMethod("set" + getter.getName().replaceFirst("^(get|is)", ""), type).invoke(object, converted);
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}

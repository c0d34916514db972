// Stand-in for the IDE platform API.
package com.intellij.openapi.extensions.impl;

import org.w3c.dom.*;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;
import java.util.*;

public final class PluginXml {
  private static List<Map<String, String>> ourEntries;

  private PluginXml() {
  }

  public static synchronized List<Map<String, String>> entries() {
    if (ourEntries == null) {
      List<Map<String, String>> entries = new ArrayList<>();
      try {
        for (URL url : Collections.list(PluginXml.class.getClassLoader().getResources("META-INF/plugin.xml"))) {
          try (InputStream in = url.openStream()) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            collect(root, "", entries);
          }
        }
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
      ourEntries = entries;
    }
    return ourEntries;
  }

  private static void collect(Element element, String ns, List<Map<String, String>> entries) {
    NodeList children = element.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node node = children.item(i);
      if (!(node instanceof Element)) continue;
      Element child = (Element)node;
      String tag = child.getTagName();
      if (tag.equals("extensions")) {
        collect(child, child.getAttribute("defaultExtensionNs") + ".", entries);
      }
      else if (tag.equals("actions") || tag.equals("extensionPoints") || tag.equals("group") && !ns.isEmpty()) {
        collect(child, ns, entries);
      }
      else {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("#tag", ns + tag);
        NamedNodeMap attributes = child.getAttributes();
        for (int j = 0; j < attributes.getLength(); j++) {
          entry.put(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
        }
        entries.add(entry);
        if (tag.equals("group")) collect(child, ns, entries);
      }
    }
  }

  public static List<Map<String, String>> extensions(String name) {
    List<Map<String, String>> result = new ArrayList<>();
    for (Map<String, String> entry : entries()) {
      if (entry.get("#tag").equals(name)) result.add(entry);
    }
    return result;
  }

  public static Object instantiate(Map<String, String> entry) {
    String className = entry.getOrDefault("implementationClass", entry.getOrDefault("implementation", entry.getOrDefault("factoryClass", entry.get("class"))));
    try {
      Class<?> aClass = Class.forName(className);
      String field = entry.get("fieldName");
      if (field != null) return aClass.getField(field).get(null);
      try {
        java.lang.reflect.Field instance = aClass.getField("INSTANCE");
        if (aClass.isAssignableFrom(instance.getType())) return instance.get(null);
      }
      catch (NoSuchFieldException ignored) {
      }
      java.lang.reflect.Constructor<?> constructor = aClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(className, e);
    }
  }
}

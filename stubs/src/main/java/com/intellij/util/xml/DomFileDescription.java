// Stand-in for the IDE platform API.
package com.intellij.util.xml;

import com.intellij.psi.xml.*;

import java.util.*;

public class DomFileDescription<T> {
  private final Class<T> myRootClass;
  private final String myRootTagName;
  private final Map<String, List<String>> myNamespaces = new HashMap<>();
  private boolean myInitialized;

  public DomFileDescription(Class<T> rootClass, String rootTagName) {
    myRootClass = rootClass;
    myRootTagName = rootTagName;
  }

  protected void initializeFileDescription() {
  }

  public void registerNamespacePolicy(String namespaceKey, String... namespaces) {
    myNamespaces.put(namespaceKey, Arrays.asList(namespaces));
  }

  public List<String> getAllowedNamespaces(String namespaceKey, XmlFile file) {
    if (!myInitialized) {
      myInitialized = true;
      // Runs here on the first namespace lookup; the platform calls it when registering the
      // description.
      initializeFileDescription();
    }
    return new ArrayList<>(myNamespaces.getOrDefault(namespaceKey, List.of()));
  }

  public Class<T> getRootElementClass() {
    return myRootClass;
  }

  public boolean isMyFile(XmlFile file) {
    XmlTag root = file.getRootTag();
    return root != null && root.getLocalName().equals(myRootTagName);
  }
}

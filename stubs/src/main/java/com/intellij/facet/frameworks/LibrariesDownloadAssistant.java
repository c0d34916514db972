// Stand-in for the IDE platform API.
package com.intellij.facet.frameworks;

import com.intellij.facet.ui.libraries.LibraryInfo;
import org.w3c.dom.*;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;
import java.util.*;

public class LibrariesDownloadAssistant {
  public static LibraryInfo[] getLibraryInfos(URL url, String versionId) {
    List<LibraryInfo> result = new ArrayList<>();
    try (InputStream in = url.openStream()) {
      NodeList versions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("version");
      for (int i = 0; i < versions.getLength(); i++) {
        Element version = (Element)versions.item(i);
        if (!version.getAttribute("id").equals(versionId)) continue;
        NodeList jars = version.getElementsByTagName("jar");
        for (int j = 0; j < jars.getLength(); j++) {
          Element jar = (Element)jars.item(j);
          // Only each jar's name attribute is kept, while the platform's library info also carries
          // download data such as the jar URL.
          result.add(new LibraryInfo(jar.getAttribute("name")));
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return result.toArray(new LibraryInfo[0]);
  }
}

/*
 * Maps each supported web-service client platform, JAX-WS or Axis, to an XML resource that lists
 * its libraries, and turns that resource into library infos or jar names. A platform id is looked
 * up in PLATFORM_NAMES to build a path under /versions/, and LibrariesDownloadAssistant reads that
 * path for one framework version. When no version is given, DEFAULT_VERSIONS supplies one. The
 * static initializer fills both maps when the class loads, so they are ready before any method is
 * called.
 */
package com.intellij.ws.facet.client;

import com.intellij.facet.frameworks.LibrariesDownloadAssistant;
import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.engines.jwsdp.JWSDPWSEngine;

import java.net.URL;
import java.util.HashMap;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class WebServicesClientLibraries {
  public static final String JAXWS = JWSDPWSEngine.JWSDP_PLATFORM;
  public static final String AXIS = "Apache Axis";

  public static final String[] SUPPORTED_PLATFORM = {
    JAXWS,
    AXIS
  };
  @NonNls
  public static final HashMap<String,String> PLATFORM_NAMES = new HashMap<String, String>();
  public static final HashMap<String, String> DEFAULT_VERSIONS;

  static {
    PLATFORM_NAMES.put(JAXWS, "jaxws");
    PLATFORM_NAMES.put(AXIS, "axis");
    final HashMap<String, String> defaultVersions = new HashMap<String, String>();
    // The JAX-WS default version is the platform id string itself, so that same text is used as
    // the version id inside its descriptor.
    defaultVersions.put(JAXWS, JAXWS);
    defaultVersions.put(AXIS, "1.4");
    DEFAULT_VERSIONS = defaultVersions;
  }

  private WebServicesClientLibraries() {}

  /**
   * Compares by equals against each entry, so a null id returns false.
   */
  public static boolean isSupported(final String id) {
    for (String platform : SUPPORTED_PLATFORM) {
      if (platform.equals(id)) return true;
    }
    return false;
  }

  @NotNull
  public static URL createUrl(@NotNull final String id) {
    // The id must be a key of PLATFORM_NAMES, for example AXIS gives the path /versions/axis.xml.
    return WebServicesClientLibraries.class.getResource("/versions/" + PLATFORM_NAMES.get(id) + ".xml");
  }

  @NotNull
  public static LibraryInfo[] getRequiredLibraries(@NotNull final String id, @NotNull final String frameworkVersionId) {
    return LibrariesDownloadAssistant.getLibraryInfos(createUrl(id), frameworkVersionId);
  }

  @NotNull
  public static LibraryInfo[] getRequiredLibraries(@NotNull final String id) {
    return getRequiredLibraries(id, DEFAULT_VERSIONS.get(id));
  }

  /**
   * Names come out in the same order as the library infos for the default version.
   */
  public static String[] getRequiredJarNames(@NotNull final String id) {
    return ContainerUtil.map2Array(getRequiredLibraries(id), String.class, new Function<LibraryInfo, String>() {
      public String fun(final LibraryInfo libraryInfo) {
        return libraryInfo.getName();
      }
    });
  }
}

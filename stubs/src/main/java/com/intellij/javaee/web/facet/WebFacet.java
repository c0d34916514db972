// Stand-in for the IDE platform API.
package com.intellij.javaee.web.facet;

import com.intellij.facet.*;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.*;

import java.util.Collection;

public class WebFacet extends Facet {
  public static final FacetTypeId<WebFacet> ID = new FacetTypeId<>("web");
  private final VirtualFile[] myRoots;

  public WebFacet(Module module, String name, VirtualFile... roots) {
    super(ID, module, name);
    myRoots = roots;
  }

  public static Collection<WebFacet> getInstances(Module module) {
    return module.getFacets().stream().filter(WebFacet.class::isInstance).map(WebFacet.class::cast).toList();
  }

  public VirtualFile[] getFacetRoots() {
    return myRoots;
  }

  public WebApp getRoot() {
    for (VirtualFile root : myRoots) {
      // The descriptor is looked for only at WEB-INF/web.xml under each root, not where the
      // facet's configuration points.
      VirtualFile descriptor = root.findFileByRelativePath("WEB-INF/web.xml");
      if (descriptor != null && PsiManager.getInstance(getModule().getProject()).findFile(descriptor) instanceof XmlFile file) {
        DomFileElement<WebApp> element = DomManager.getDomManager(getModule().getProject()).getFileElement(file, WebApp.class);
        if (element != null) return element.getRootElement();
      }
    }
    return null;
  }
}

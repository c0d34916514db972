package com.intellij.ws.index;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ws.facet.client.WebServicesClientLibraries;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The classes that a module's deployment descriptors publish as web services: the JAX-WS endpoints file
 * ({@code sun-jaxws.xml}, an {@code endpoint} naming its {@code implementation}) and Apache Axis deployment files
 * ({@code *.wsdd}, a {@code service} whose {@code className} parameter names the class).
 */
public class FileBasedWSIndex {
  private static final FileBasedWSIndex INSTANCE = new FileBasedWSIndex();

  public static FileBasedWSIndex getInstance() {
    return INSTANCE;
  }

  /**
   * The entries of the class's module that name exactly this class.
   */
  public WSIndexEntry[] getWsEntries(PsiClass psiClass) {
    String key = getKey(psiClass);
    Module module = ModuleUtilCore.findModuleForPsiElement(psiClass);
    List<WSIndexEntry> result = new ArrayList<>();
    if (key != null && module != null) {
      for (WSIndexEntry entry : getEntries(module, psiClass.getName())) {
        if (key.equals(entry.getClassName())) result.add(entry);
      }
    }
    return result.toArray(new WSIndexEntry[0]);
  }

  @Nullable
  public static String getKey(PsiClass psiClass) {
    return psiClass.getQualifiedName();
  }

  /**
   * The entries of the module's descriptors whose class has the given short name.
   */
  public static WSIndexEntry[] getEntries(Module module, String simpleClassName) {
    List<WSIndexEntry> result = new ArrayList<>();
    List<VirtualFile> roots = new ArrayList<>(module.getSourceRoots());
    for (WebFacet facet : WebFacet.getInstances(module)) roots.addAll(List.of(facet.getFacetRoots()));
    for (VirtualFile root : roots) collect(module.getProject(), root, simpleClassName, result);
    return result.toArray(new WSIndexEntry[0]);
  }

  private static void collect(Project project, VirtualFile file, String simpleClassName, List<WSIndexEntry> result) {
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) collect(project, child, simpleClassName, result);
      return;
    }
    boolean jaxws = "sun-jaxws.xml".equals(file.getName());
    if (!jaxws && !"wsdd".equals(file.getExtension())) return;
    if (!(PsiManager.getInstance(project).findFile(file) instanceof XmlFile xmlFile) || xmlFile.getRootTag() == null) return;
    for (XmlTag tag : xmlFile.getRootTag().findSubTags(jaxws ? "endpoint" : "service")) {
      XmlAttribute classAttribute = jaxws ? tag.getAttribute("implementation") : findParameter(tag, "className");
      String className = classAttribute == null ? null : classAttribute.getValue();
      if (className != null && StringUtil.getShortName(className).equals(simpleClassName)) {
        String platform = jaxws ? WebServicesClientLibraries.JAXWS : WebServicesClientLibraries.AXIS;
        result.add(new WSIndexEntry(file, platform, tag.getAttributeValue("name"), className, classAttribute,
                                    jaxws ? null : findParameter(tag, "allowedMethods")));
      }
    }
  }

  /**
   * The {@code value} attribute of an Axis {@code <parameter name="..." value="..."/>}.
   */
  @Nullable
  private static XmlAttribute findParameter(XmlTag service, String name) {
    for (XmlTag parameter : service.findSubTags("parameter")) {
      if (name.equals(parameter.getAttributeValue("name"))) return parameter.getAttribute("value");
    }
    return null;
  }
}

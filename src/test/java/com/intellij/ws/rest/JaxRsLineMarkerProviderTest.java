/*
 * Checks the marker linking a JAX-RS resource class to its folder of JSP templates, and the
 * reverse marker on each template. The folder follows the class's package and name, straight under
 * the web root by default, and under the Jersey templates base path once web.xml sets one. write
 * creates a file along with its parent folders and returns it as a VirtualFile.
 */
package com.intellij.ws.rest;

import com.intellij.codeInsight.daemon.*;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

public class JaxRsLineMarkerProviderTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private VirtualFile write(String path, String text) throws Exception {
    File file = new File(tmp.getRoot(), path);
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
    return new VirtualFile(file);
  }

  @SuppressWarnings("unchecked")
  @Test
  public void linksResourceClassAndTemplateFolder() throws Exception {
    Project project = RestTestProject.create(tmp.getRoot(), true);
    VirtualFile fooFile = write("src/com/acme/Foo.java", "package com.acme; public class Foo {}");
    write("lib/com/sun/jersey/spi/container/servlet/ServletContainer.java", "package com.sun.jersey.spi.container.servlet; public class ServletContainer {}");
    write("web/com/acme/Foo/notes.txt", "");
    Module module = ModuleManager.getInstance(project).getModules()[0];
    module.getFacets().add(new WebFacet(module, "Web", new VirtualFile(new File(tmp.getRoot(), "web"))));
    // The provider is found through the plugin's extension registrations, so this also covers that
    // it is registered.
    LineMarkerProvider provider = (LineMarkerProvider)RestTestProject.extension("com.intellij.codeInsight.lineMarkerProvider", JaxRsLineMarkerProvider.class);
    PsiClass foo = JavaPsiFacade.getInstance(project).findClass("com.acme.Foo", GlobalSearchScope.allScope(project));
    PsiIdentifier name = PsiTreeUtil.getChildOfType(foo, PsiIdentifier.class);
    // So far the class folder holds only notes.txt, which gives no marker; adding index.jsp below
    // does.
    assertNull(provider.getLineMarkerInfo(name));

    VirtualFile jsp = write("web/com/acme/Foo/index.jsp", "<p/>");
    LineMarkerInfo<PsiElement> toTemplates = provider.getLineMarkerInfo(name);
    toTemplates.getNavigationHandler().navigate(null, name);
    write("web/WEB-INF/web.xml", "<web-app/>");
    PsiFile page = PsiManager.getInstance(project).findFile(jsp);
    LineMarkerInfo<PsiElement> toClass = provider.getLineMarkerInfo(page);
    assertEquals("Go to class", toClass.getLineMarkerTooltip());
    toClass.getNavigationHandler().navigate(null, page);
    // Both navigations opened editors, first the template and then the class.
    assertEquals(List.of(jsp, fooFile), List.of(FileEditorManager.getInstance(project).getOpenFiles()));

    // A base path with and without a trailing slash must resolve to the same folder.
    for (String base : List.of("/tpl", "/tpl/")) {
      write("web/WEB-INF/web.xml", "<web-app><filter><filter-class>com.sun.jersey.spi.container.servlet.ServletContainer</filter-class><init-param>" +
            "<param-name>com.sun.jersey.config.property.JSPTemplatesBasePath</param-name><param-value>" + base + "</param-value></init-param></filter></web-app>");
      // With the base path set, the folder straight under the web root no longer counts, for the
      // class and for the page alike.
      assertNull(provider.getLineMarkerInfo(name));
      assertNull(provider.getLineMarkerInfo(page));
      VirtualFile template = write("web/tpl/com/acme/Foo/show.jsp", "");
      assertNotNull(provider.getLineMarkerInfo(name));
      assertEquals("Go to class", provider.getLineMarkerInfo(PsiManager.getInstance(project).findFile(template)).getLineMarkerTooltip());
      // Removed so the next base starts with no template in place.
      template.delete(null);
    }
  }
}

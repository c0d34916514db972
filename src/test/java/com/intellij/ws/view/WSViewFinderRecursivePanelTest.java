/*
 * Builds a project with one @WebService class and one plain class, opens the second tool window
 * content, and walks its panels. The root's first row leads to a list holding only the web
 * service, labelled with its serviceName. Selecting that service shows its single public method
 * with a signature label. Each selection also exposes the selected class or method as Navigatable
 * data.
 */
package com.intellij.ws.view;

import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ws.model.jam.WSJamWebMethod;
import com.intellij.ws.model.jam.WSJamWebService;
import com.intellij.ws.rest.RestTestProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.BorderLayout;

import static org.junit.Assert.*;

public class WSViewFinderRecursivePanelTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void listsServicesAndTheirMethods() throws Exception {
    Project project = RestTestProject.create(tmp.getRoot(), false,
      "QuoteService", "import javax.jws.WebService;\n@WebService(serviceName = \"StockQuote\")\npublic class QuoteService {\n" +
                      " public double getQuote(String symbol, int days) { return 1; }\n private void helper() {}\n}",
      "Plain", "public class Plain { public void run() {} }");
    ToolWindow window = new ToolWindow();
    ((ToolWindowFactory)PluginXml.instantiate(PluginXml.extensions("com.intellij.toolWindow").get(0))).createToolWindowContent(project, window);
    // Content index 1 is the SOAP view, while the REST test finds its view at index 0.
    FinderRecursivePanel<?> root = (FinderRecursivePanel<?>)window.getContentManager().getContents()[1].getComponent();
    assertEquals("SOAP", window.getContentManager().getContents()[1].getDisplayName());
    root.getList().setSelectedIndex(0);
    WSViewFinderRecursivePanel services = (WSViewFinderRecursivePanel)rightOf(root);
    assertEquals(1, services.getList().getModel().getSize());
    assertEquals("QuoteService(StockQuote)", services.getItemText(services.getList().getModel().getElementAt(0)));

    services.getList().setSelectedIndex(0);
    assertEquals("demo.QuoteService", ((PsiClass)services.getData("Navigatable")).getQualifiedName());
    WSJamWebMethodFinderRecursivePanel methods = (WSJamWebMethodFinderRecursivePanel)rightOf(services);
    // Only getQuote is listed; the private helper is left out.
    assertEquals(1, methods.getList().getModel().getSize());
    WSJamWebMethod method = methods.getList().getModel().getElementAt(0);
    // The label is the method name, the simple parameter types in parentheses, then a colon and
    // the return type.
    assertEquals("getQuote(String, int):double", methods.getItemText(method));
    methods.getList().setSelectedIndex(0);
    assertEquals("getQuote", ((PsiMethod)methods.getData("Navigatable")).getName());
  }

  /**
   * Returns the component in the panel's BorderLayout center slot, which the test casts to the
   * panel that the current selection opened.
   */
  private static Object rightOf(FinderRecursivePanel<?> panel) {
    return ((BorderLayout)panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
  }
}

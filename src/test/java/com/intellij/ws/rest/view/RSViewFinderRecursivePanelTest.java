/*
 * Drives the REST tool window through its chained panels in a two-class JAX-RS project built in a
 * temporary folder. The first registered tool window factory builds the content, and the root
 * panel's single "app" row is selected to reach the resource view. Selecting a row opens the panel
 * to its right. Title-bar actions, found by class, are toggled to switch between the per-class
 * list, the flat list of every endpoint, the label order and the verb filters. The last test saves
 * the project and reads the settings back through a new Project on the same folder.
 */
package com.intellij.ws.rest.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ws.rest.RSProjectComponent;
import com.intellij.ws.rest.RestTestProject;
import com.intellij.ws.rest.view.actions.*;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JList;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.Assert.*;

public class RSViewFinderRecursivePanelTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Assigned by openView and read by toggle, so toggle works only after openView has run in the
   * same test.
   */
  private ToolWindow myWindow;

  @Test
  public void listsResourceClassesAndOpensTheirMethods() throws Exception {
    RSViewFinderRecursivePanel view = openView(project(tmp.getRoot()));
    // Rows come in path order, /orders before /users, although project() declares UserResource
    // first; each label is the quoted class path followed by the class name.
    assertEquals(List.of("\"/orders\" (OrderResource)", "\"/users\" (UserResource)"), rows(view));
    // Selecting a class row builds a method panel to its right and makes that class the
    // navigatable data of the view.
    RSHttpMethodFinderRecursivePanel methods = (RSHttpMethodFinderRecursivePanel)select(view, 1);
    assertEquals(RestTestProject.findClass(view.getProject(), "UserResource"), view.getData(CommonDataKeys.NAVIGATABLE.getName()));
    // Each method row starts with its own quoted @Path, if it has one, then the verb and the
    // signature; methods without @Path begin with a space.
    assertEquals(List.of(" @GET (list():String)", "\"/{id}\" @GET (get(String):Response)", " @POST (create(String):void)",
                         "\"/{id}\" @PUT (update(String, String):void)"), rows(methods));
    select(methods, 1);
    assertEquals("get", ((PsiMethod)methods.getData(CommonDataKeys.NAVIGATABLE.getName())).getName());

    // OrderResource has only a DELETE method, so once DELETE is filtered out its row opens a
    // documentation component for the class instead of a method list.
    toggle(CheckResourceTypeAction.Delete.class);
    assertEquals(RestTestProject.findClass(view.getProject(), "OrderResource"), ((DocumentationComponent)select(view, 0)).getElement());
  }

  @Test
  public void showAllListsEveryEndpoint() throws Exception {
    RSViewFinderRecursivePanel view = openView(project(tmp.getRoot()));
    // Show-all replaces class rows with one row per endpoint, the class path joined to the method
    // path, ordered here by path and then by verb.
    toggle(ShowAllResourcesAction.class);
    assertEquals(List.of("/orders/{id} @DELETE  (delete(String):void)", "/users @GET  (list():String)", "/users @POST  (create(String):void)",
                         "/users/{id} @GET  (get(String):Response)", "/users/{id} @PUT  (update(String, String):void)"), rows(view));
    // The second toggle turns show-all off again; ShowResourcesAction then puts the class name
    // first and the quoted path in parentheses.
    toggle(ShowAllResourcesAction.class);
    toggle(ShowResourcesAction.class);
    assertEquals("UserResource (\"/users\")", rows(view).get(1));
  }

  @Test
  public void verbFiltersApplyInBothModesAndAreSaved() throws Exception {
    RSViewFinderRecursivePanel view = openView(project(tmp.getRoot()));
    // Filtering out POST leaves 3 of UserResource's 4 methods.
    toggle(CheckResourceTypeAction.Post.class);
    assertEquals(3, rows((FinderRecursivePanel<?>)select(view, 1)).size());
    toggle(ShowAllResourcesAction.class);
    // The same verb filter also hides POST endpoints in show-all mode.
    assertFalse(rows(view).toString().contains("@POST"));

    // Reading through a new Project on the same folder after save checks that the toggles were
    // written out rather than only held in memory.
    view.getProject().save();
    RSProjectComponent.Settings settings = RSProjectComponent.getInstance(new Project(tmp.getRoot().toPath())).getState();
    // Show-all was left on, GET was never toggled, and POST was turned off.
    assertTrue(settings.isShowAllResources() && settings.isShowGetResources());
    assertFalse(settings.isShowPostResources());
  }

  /**
   * Builds the tool window from the first registered toolWindow extension, checks that its first
   * content is named REST and holds a single "app" row, and returns the resource view that
   * selecting that row opens; also sets myWindow for toggle.
   */
  private RSViewFinderRecursivePanel openView(Project project) {
    myWindow = new ToolWindow();
    ((ToolWindowFactory)PluginXml.instantiate(PluginXml.extensions("com.intellij.toolWindow").get(0))).createToolWindowContent(project, myWindow);
    FinderRecursivePanel<?> root = (FinderRecursivePanel<?>)myWindow.getContentManager().getContents()[0].getComponent();
    assertEquals(List.of("app"), rows(root));
    assertEquals("REST", myWindow.getContentManager().getContents()[0].getDisplayName());
    return (RSViewFinderRecursivePanel)select(root, 0);
  }

  private static Project project(File dir) throws Exception {
    return RestTestProject.create(dir, true,
      "UserResource", "import javax.ws.rs.*;\n@Path(\"/users\") public class UserResource {\n  @GET public String list() { return \"\"; }\n" +
                      "  @GET @Path(\"/{id}\") public Response get(@PathParam(\"id\") String id) { return null; }\n" +
                      "  @POST public void create(String body) {}\n  @PUT @Path(\"/{id}\") public void update(String id, java.lang.String body) {}\n}",
      "OrderResource", "import javax.ws.rs.*;\n@Path(\"/orders\") public class OrderResource { @DELETE @Path(\"/{id}\") public void delete(String id) {} }");
  }

  /**
   * Selecting a row makes the panel build the next one, and the component at index 1 is taken as
   * that right-hand panel: a method panel, a documentation component or whatever else the row
   * opens.
   */
  private static Object select(FinderRecursivePanel<?> panel, int index) {
    panel.getList().setSelectedIndex(index);
    return panel.getComponent(1);
  }

  /**
   * Each row is drawn with the list's own cell renderer and read through toString, so the strings
   * match what the renderer shows rather than the raw model items.
   */
  @SuppressWarnings("unchecked")
  private static List<String> rows(FinderRecursivePanel<?> panel) {
    JList<Object> list = (JList<Object>)panel.getList();
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getModel().getSize(); i++) {
      rows.add(list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false).toString());
    }
    return rows;
  }

  /**
   * Searches the first title-bar action group, opening one level of nested groups, for an action
   * of exactly this class and fires it with a null event; if nothing matches, orElseThrow throws
   * NoSuchElementException.
   */
  private void toggle(Class<?> actionClass) {
    Stream.of(((DefaultActionGroup)myWindow.myTitleActions.get(0)).getChildren(null))
      .flatMap(action -> action instanceof DefaultActionGroup group ? Stream.of(group.getChildren(null)) : Stream.of(action))
      .filter(action -> action.getClass() == actionClass).findFirst().orElseThrow().actionPerformed(null);
  }
}

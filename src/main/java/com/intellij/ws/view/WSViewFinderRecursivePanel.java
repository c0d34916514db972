/*
 * Builds the first column of a finder-style view, listing the web services in the module's JAM
 * model. Selecting a service fills the right side with a nested column of its web methods, or with
 * the class documentation when it has none. hasChildren makes that choice in createRightComponent.
 * The module passed in is handed on to the method column and is used to reach the project's
 * documentation manager.
 */
package com.intellij.ws.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ws.model.jam.WSJamModel;
import com.intellij.ws.model.jam.WSJamWebService;

import icons.WSIcons;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Column listing the module's web services. A service with web methods opens a method column; one
 * without shows the class documentation.
 */
public class WSViewFinderRecursivePanel extends FinderRecursivePanel<WSJamWebService> {
  private final Module myModule;

  public WSViewFinderRecursivePanel(@NotNull FinderRecursivePanel parent, @NotNull final Module module) {
    super(parent);
    myModule = module;
  }

  @Nullable
  protected JComponent createRightComponent(WSJamWebService path) {
    // Passing this panel as parent nests the method column under this one.
    return hasChildren(path) ? new WSJamWebMethodFinderRecursivePanel(this, path,myModule) : createDescriptionPanel(path);
  }

  /**
   * The documentation view is wrapped in a BorderLayout panel so it fills the right side.
   */
  private JComponent createDescriptionPanel(WSJamWebService path) {
    JPanel panel = new JPanel(new BorderLayout());
    PsiClass psiClass = path.getPsiElement();
    DocumentationManager manager = DocumentationManager.getInstance(myModule.getProject());
    final DocumentationComponent doc = new DocumentationComponent(manager);
    // Registering with this panel disposes the documentation component along with the panel.
    Disposer.register(this, doc);
    manager.fetchDocInfo(psiClass, doc);
    panel.add(doc, BorderLayout.CENTER);
    return panel;
  }

  /**
   * Builds an HTML table of the service's attributes. addParameter skips null values, so a service
   * whose other attributes are all null yields a one-row table holding just the class name.
   */
  private static String getDescriptionText(WSJamWebService path) {
    StringBuffer sb = new StringBuffer();
    sb.append("<html><table>");
    addParameter(sb, "Class", path.getPsiElement().getQualifiedName());
    addParameter(sb, "Service Name", path.getServiceName());
    addParameter(sb, "Port Name", path.getPortName());
    addParameter(sb, "Endpoint Interface", path.getEndpointInterface());
    addParameter(sb, "Wsdl Location", path.getWsdlLocation());
    sb.append("</table></html>");
    return sb.toString();
  }

  private static void addParameter(@NotNull StringBuffer sb,
                                   @NotNull String name,
                                   @Nullable String value) {
    // A null value adds no row, but an empty string still adds a row with an empty cell.
    if (value != null) {
      sb.append("<tr><td><b>");
      sb.append(name);
      sb.append(":</b></td><td>");
      sb.append(value);
      sb.append("</td></tr>");
    }
  }

  @Nullable
  public Object getData(@NonNls final String dataId) {
    WSJamWebService webService = getSelectedValue();
    // Answers only the navigatable key, and only while a row is selected. Any other case falls
    // through to the base class.
    if (CommonDataKeys.NAVIGATABLE.is(dataId) && webService != null) {
      return webService.getPsiElement();
    }
    return super.getData(dataId);
  }

  @NotNull
  protected String getItemText(WSJamWebService value) {
    // For a class a.b.Foo with service name Bar this gives "Foo(Bar)". With a null service name it
    // gives just "Foo".
    final String className = StringUtil.getShortName(value.getPsiElement().getQualifiedName());
    final String name = value.getServiceName();
    return className+(name==null?"":"("+name+")");
  }

  @Nullable
  protected Icon getItemIcon(WSJamWebService value) {
    return WSIcons.WebServicesClass;
  }

  @NotNull
  protected List<WSJamWebService> getListItems() {
    List<WSJamWebService> items = new ArrayList<WSJamWebService>();
    WSJamModel model = WSJamModel.getModel(myModule);
    for (WSJamWebService webService : model.getWebServices()) {
      items.add(webService);
    }
    return items;
  }

  protected boolean hasChildren(WSJamWebService value) {
    // A service counts as having children only when it has at least one web method.
    return value.getWebMethods().size()>0;
  }
}

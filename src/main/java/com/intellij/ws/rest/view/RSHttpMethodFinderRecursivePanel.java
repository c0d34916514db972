/*
 * Shows the HTTP methods of one resource class as a child list in a finder panel, with a
 * documentation pane beside it. The methods come from RSJamModel for the class path's PSI element
 * and are filtered by the project's GET, POST, PUT and DELETE settings through
 * RSViewFinderRecursivePanel.getFilteredMethods. Each time a row is painted, the parent panel's
 * resources-view setting decides whether the quoted path or the method signature comes first. Both
 * right-side hooks share one lazily created documentation component. A NAVIGATABLE data request
 * returns the selected method's PSI element.
 */
package com.intellij.ws.rest.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.jam.JamService;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ws.rest.model.jam.RSHttpMethod;
import com.intellij.ws.rest.model.jam.RSJamModel;
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath;
import com.intellij.ws.rest.model.jam.RSJamPsiMethodPath;

import icons.RSIcons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RSHttpMethodFinderRecursivePanel extends FinderRecursivePanel<RSHttpMethod> {
  /**
   * Class whose HTTP methods fill the list; while no method is selected, this class's own
   * documentation is shown.
   */
  private final RSJamPsiClassPath             myPath;
  /**
   * Parent panel, asked for the project and for the current resources-view setting on every paint.
   */
  private       RSViewFinderRecursivePanel    myPanel;
  /**
   * Stays null until first needed, then is reused for every element, so a change of selection only
   * reloads its content.
   */
  private       DocumentationComponent        myDocumentationComponent;

  public RSHttpMethodFinderRecursivePanel(RSViewFinderRecursivePanel panel, @NotNull RSJamPsiClassPath path) {
    super(panel);
    myPanel = panel;
    myPath = path;
  }

  @Nullable
  protected JComponent createRightComponent(RSHttpMethod method) {
    return getDocumentationComponent(method.getPsiElement());
  }

  /**
   * The component is built once and registered with Disposer under this panel, so it is disposed
   * together with the panel. Each call then has the documentation manager load the docs of element
   * into that same instance, and returns it.
   */
  public DocumentationComponent getDocumentationComponent(final PsiElement element) {
    final DocumentationManager manager = DocumentationManager.getInstance(myPanel.getProject());
    if (myDocumentationComponent == null) {
      myDocumentationComponent = new DocumentationComponent(manager);
      Disposer.register(this, myDocumentationComponent);
    }

    manager.fetchDocInfo(element, myDocumentationComponent);
    return myDocumentationComponent;
  }

  protected void doCustomizeCellRenderer(SimpleColoredComponent coloredComponent,
                                         JList list,
                                         RSHttpMethod method,
                                         int index,
                                         boolean selected,
                                         boolean hasFocus) {
    // Clears the text and icon left on the renderer component before this row's parts are
    // appended.
    coloredComponent.clear();
    // In resources view every row gets the web services class icon; otherwise the method's own PSI
    // icon is used.
    coloredComponent.setIcon(myPanel.isShowResourcesView() ? RSIcons.WebServicesClass : getItemIcon(method));

    JamService service = JamService.getJamService(getProject());
    RSJamPsiMethodPath methodPathResource = service
      .getJamElement(method.getPsiElement(), RSJamPsiMethodPath.META);

    String methodSignature = getMethodSignature(method);
    String resourceValue = null;
    
    if (methodPathResource != null) {
      resourceValue = methodPathResource.getResourceValue();
    }
    
    // A missing path becomes an empty string, and any other path is quoted: a path {id} becomes
    // "{id}", so the gray bracket reads either () or ("{id}").
    resourceValue = resourceValue == null ? "" : "\"" + resourceValue + "\"";
    
    // In resources view the quoted path is the main text and the signature goes in the gray
    // brackets; in signature view the two swap places.
    coloredComponent.append(myPanel.isShowResourcesView() ? resourceValue : methodSignature);

    coloredComponent.append(" @" +method.getShortAnnoName() + " ", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, myPanel.isShowResourcesView());
    coloredComponent.append("(" + (myPanel.isShowResourcesView() ? methodSignature : resourceValue) + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);


  }

  /**
   * Also used by RSViewFinderRecursivePanel, so both lists format signatures the same way.
   */
  public static String getMethodSignature(RSHttpMethod method) {
    // method name, type and parameters: formatting option flags of PsiFormatUtil
    return PsiFormatUtil.formatMethod(method.getPsiElement(),
                                                     PsiSubstitutor.EMPTY,
                                                     263,
                                                     2);
  }

  @NotNull
  protected List<RSHttpMethod> getListItems() {
    // Results are copied into a new list, because the filter returns the model's own list when
    // there are no settings.
    List<RSHttpMethod> items = new ArrayList<>();

    List<RSHttpMethod> methods = RSJamModel.getModel(this.getProject()).getHttpMethods(myPath.getPsiElement());
    for (RSHttpMethod httpMethod : RSViewFinderRecursivePanel.getFilteredMethods(methods, this.getProject())) {
      items.add(httpMethod);
    }

    return items;

  }

  protected JComponent createDefaultRightComponent() {
    // Shown while no method is selected: the documentation of the resource class itself.
    return getDocumentationComponent(myPath.getPsiElement());
  }

  @Nullable
  protected Icon getItemIcon(RSHttpMethod method) {
    return method.getPsiElement().getIcon(0);
  }

  /**
   * Methods are leaves, so no further panel opens to their right.
   */
  protected boolean hasChildren(RSHttpMethod method) {
    return false;
  }

  @NotNull
  protected String getItemText(RSHttpMethod method) {
    // An invalid method yields an empty text before any of its PSI is formatted.
    if (!method.isValid()) return "";

    JamService service = JamService.getJamService(getProject());

    RSJamPsiMethodPath methodPathResource = service
      .getJamElement(method.getPsiElement(), RSJamPsiMethodPath.META);


    String methodSignature = getMethodSignature(method);

    if (methodPathResource == null) return methodSignature;


    String resource = methodPathResource.getResourceValue();

    // Example: a path value {id} gives the signature followed by ( "{id}" ). With no path
    // annotation, or one without a value, the text is the bare signature. Unlike the renderer,
    // this text ignores the view setting.
    return resource == null ? methodSignature : methodSignature + " ( \"" + resource + "\" )";

  }

  @Override
  @Nullable
  public Object getData(@NonNls String dataId) {
    // Only NAVIGATABLE is answered here, and only when a method is selected; every other request
    // goes to the superclass.
    RSHttpMethod httpMethod = getSelectedValue();
    if (CommonDataKeys.NAVIGATABLE.is(dataId) && httpMethod != null) {
      return httpMethod.getPsiElement();
    }

    return super.getData(dataId);
  }
}

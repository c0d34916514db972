/*
 * Top-level finder panel for the REST resources of one module, or of the whole project when no
 * module is given. Its list holds either resource classes sorted by path or, with the show-all
 * setting, every visible HTTP method of those classes in one sorted flat list. Selecting a class
 * with at least one visible method opens an RSHttpMethodFinderRecursivePanel to the right; other
 * selections show documentation. Display and filter choices are read fresh from RSProjectComponent
 * settings on each use, and a missing settings state counts as showing everything. The constructor
 * adds actions to a caller's action group, and dispose removes them again.
 */
package com.intellij.ws.rest.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.icons.AllIcons;
import com.intellij.jam.JamElement;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.CheckedActionGroup;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ws.rest.RSProjectComponent;
import com.intellij.ws.rest.model.jam.RSHttpMethod;
import com.intellij.ws.rest.model.jam.RSJamModel;
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath;
import com.intellij.ws.rest.model.jam.httpMethods.RSDeleteMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSGetMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPostMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPutMethod;
import com.intellij.ws.rest.utils.RSUtils;
import com.intellij.ws.rest.view.actions.CheckResourceTypeAction;
import com.intellij.ws.rest.view.actions.ShowAllResourcesAction;
import com.intellij.ws.rest.view.actions.ShowResourcesAction;

import icons.RSIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RSViewFinderRecursivePanel extends FinderRecursivePanel<JamElement> {

  /**
   * When null, the model's project-wide lists are used instead of one module's.
   */
  private final Module             myModule;
  /**
   * Group owned by the caller; the constructor adds three entries to it, and dispose must take
   * exactly those out again.
   */
  private final DefaultActionGroup myActions;
  /**
   * These action fields are kept so that dispose can remove the very instances that were added.
   */
  private       AnAction              myShowResourcesAction;
  private       AnAction              myShowAllResourcesAction;
  private       DefaultActionGroup    myCheckGroupAction;

  public RSViewFinderRecursivePanel(@NotNull FinderRecursivePanel parent, @Nullable Module module, DefaultActionGroup actions) {
    super(parent);
    myModule = module;
    myActions = actions;
    initAdditionalActions(actions);
  }

  /**
   * Adds the show-all action, the resources-view action and a popup group to the caller's group.
   * The popup holds one resource-type toggle each for GET, POST, PUT and DELETE, all bound to this
   * panel.
   */
  private void initAdditionalActions(DefaultActionGroup actions) {
    myShowResourcesAction = new ShowResourcesAction(this);
    myShowAllResourcesAction = new ShowAllResourcesAction(this);
    myCheckGroupAction = new MyCheckedActionGroup();

    actions.add(myShowAllResourcesAction);
    actions.add(myShowResourcesAction);
    actions.add(myCheckGroupAction);

    myCheckGroupAction.add(new CheckResourceTypeAction.Get(this));
    myCheckGroupAction.add(new CheckResourceTypeAction.Post(this));
    myCheckGroupAction.add(new CheckResourceTypeAction.Put(this));
    myCheckGroupAction.add(new CheckResourceTypeAction.Delete(this));
  }

  @Nullable
  protected JComponent createRightComponent(JamElement jamElement) {

    // if class path elements have sub elements, display them
    if (jamElement instanceof RSJamPsiClassPath) {
      RSJamPsiClassPath path = (RSJamPsiClassPath) jamElement;
      // A class whose methods are all filtered out falls through to the documentation view instead
      // of opening an empty child list.
      if (hasChildren(path)) {
        return new RSHttpMethodFinderRecursivePanel(this, path);
      }
    }

    PsiElement element = getPsiElement(jamElement);
    if (element != null) {
      final DocumentationManager manager = DocumentationManager.getInstance(getProject());
      // Unlike the child panel, this panel creates a new documentation component for each
      // selection, and each one is registered for disposal with this panel.
      final DocumentationComponent component = new DocumentationComponent(manager);

      manager.fetchDocInfo(element, component);
      Disposer.register(this, component);

      return component;
    }

    // Reached for a class path with no visible methods and no PSI element, and for elements that
    // are neither class paths nor HTTP methods.
    return super.createRightComponent(jamElement);
  }
  
  @Override
  @Nullable
  public Object getData(@NonNls String dataId) {
    JamElement jamElement = getSelectedValue();
    // getPsiElement returns null for a null selection, so requests made while nothing is selected
    // still reach the superclass.
    PsiElement element = getPsiElement(jamElement);
    if (CommonDataKeys.NAVIGATABLE.is(dataId) && element != null) {
      return element;
    }

    return super.getData(dataId);
  }

  @Nullable
  private static PsiElement getPsiElement(final JamElement jamElement) {
    if (jamElement instanceof RSJamPsiClassPath) {
      return ((RSJamPsiClassPath) jamElement).getPsiElement();
    }
    else if (jamElement instanceof RSHttpMethod) {
      return ((RSHttpMethod) jamElement).getPsiElement();
    }
    return null;
  }

  @NotNull
  protected String getItemText(JamElement jamElement) {
    // A class path whose PSI is no longer valid falls through to the empty text at the end.
    if (jamElement instanceof RSJamPsiClassPath && ((RSJamPsiClassPath) jamElement).isPsiValid()) {
      return ((RSJamPsiClassPath) jamElement).getPsiElement().getQualifiedName();
    }
    else if (jamElement instanceof RSHttpMethod) {
      RSHttpMethod method = (RSHttpMethod) jamElement;
      String resourceValue = RSUtils.getResourcePath(method);
      String signature = RSHttpMethodFinderRecursivePanel.getMethodSignature(method);
      // Example: path p, short annotation name A and signature s give "p @A (s)", always in
      // resources-view order whatever the setting.
      return resourceValue + " @" + method.getShortAnnoName() + " (" + signature + ")";
    }

    return "";
  }

  protected void doCustomizeCellRenderer(SimpleColoredComponent comp,
                                         JList list,
                                         JamElement value,
                                         int index,
                                         boolean isSelected,
                                         boolean cellHasFocus) {
    if (value instanceof RSJamPsiClassPath) {
      customizeRSJamPsiClassPath(comp, (RSJamPsiClassPath) value);
    }
    else if (value instanceof RSHttpMethod) {
      customizeRSHttpMethod(comp, (RSHttpMethod) value);
    }
  }

  private void customizeRSJamPsiClassPath(SimpleColoredComponent comp, RSJamPsiClassPath value) {
    comp.clear();
    comp.setIcon(getItemIcon(value));

    String resourceValue = value.getResourceValue();
    // A blank or missing path is shown as the root "/", and any other path is wrapped in quotes,
    // so users becomes "users".
    resourceValue = StringUtil.isEmptyOrSpaces(resourceValue) ? "\"/\"" : "\"" + resourceValue + "\"";
    
    String className = RSUtils.getShortName(value.getPsiElement().getQualifiedName());

    // show resources
    if (isShowResourcesView()) {
      // The quoted path is the main text and the class name goes gray in brackets; the else branch
      // swaps the two.
      comp.append(resourceValue);
      comp.append(" (" + className + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
    else {
      comp.append(className);
      comp.append(" (" + resourceValue + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
  }

  private void customizeRSHttpMethod(SimpleColoredComponent comp, RSHttpMethod method) {
    comp.clear();
    comp.setIcon(getItemIcon(method));

    String resourceValue = RSUtils.getResourcePath(method);
    String signature = RSHttpMethodFinderRecursivePanel.getMethodSignature(method);

    // Same ordering rule as for classes, with the short annotation name in gray italics between
    // the two parts.
    if (isShowResourcesView()) {
      comp.append(resourceValue);
      comp.append(" @" + method.getShortAnnoName() + " ", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
      comp.append(" (" + signature + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
    else {
      comp.append(signature);
      comp.append(" @" + method.getShortAnnoName() + " ", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
      comp.append(" (" + resourceValue + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
  }

  @Nullable
  protected Icon getItemIcon(JamElement path) {
    // Returns the same icon for every element, class or method.
    return RSIcons.WebServicesClass;
  }

  @Override
  public void dispose() {
    super.dispose();

    // Takes this panel's three entries back out of the caller's group, so the group no longer
    // holds them after disposal.
    myActions.remove(myShowResourcesAction);
    myActions.remove(myShowAllResourcesAction);
    myActions.remove(myCheckGroupAction);
  }

  @NotNull
  protected List<JamElement> getListItems() {
    // With the show-all setting, or with no settings at all, the methods of every class are listed
    // flat; otherwise only the classes are listed.
    if (isShowAllResources()) {
      return getAllResourcesModel();
    }
    else {
      return getRSJamPsiClassPathModel();
    }
  }

  private List<JamElement> getRSJamPsiClassPathModel() {
    List<JamElement> items = new ArrayList<>();
    
    RSJamModel model = RSJamModel.getModel(this.getProject());

    // A module limits the lookup to that module; without one the whole project is searched.
    List<RSJamPsiClassPath> paths = myModule != null ? model.getPsiClassPaths(myModule) : model.getPsiClassPaths(this.getProject());

    // Sorts the model's list in place by resource value. A pair in which either value is null
    // compares as equal.
    Collections.sort(paths, new Comparator<RSJamPsiClassPath>() {
      public int compare(RSJamPsiClassPath o1, RSJamPsiClassPath o2) {

        String value1 = o1.getResourceValue();
        String value2 = o2.getResourceValue();

        return value1 == null || value2 == null ? 0 : value1.compareTo(value2);
      }
    });

    for (JamElement path : paths) {
      items.add(path);
    }

    return items;

  }

  private List<JamElement> getAllResourcesModel() {
    List<JamElement> items = new ArrayList<>();
    List<RSHttpMethod> methods = new ArrayList<>();
    RSJamModel jamModel = RSJamModel.getModel(this.getProject());
    // Same module-or-project choice as for class paths; each class's methods pass through the type
    // filter before being collected.
    List<RSJamPsiClassPath> paths = myModule == null ? jamModel.getPsiClassPaths(this.getProject()) : jamModel.getPsiClassPaths(myModule);

    for (RSJamPsiClassPath path : paths) {
      List<RSHttpMethod> httpMethods = jamModel.getHttpMethods(path.getPsiElement());

      for (RSHttpMethod httpMethod : getFilteredMethods(httpMethods, this.getProject())) {
        methods.add(httpMethod);
      }
    }

    // The order follows the current view: by resource path in resources view, otherwise by Java
    // method name. The setting is read again for every comparison.
    Collections.sort(methods, new Comparator<RSHttpMethod>() {
      public int compare(RSHttpMethod o1, RSHttpMethod o2) {
        if (isShowResourcesView()) {
          return RSUtils.getResourcePath(o1).compareTo(RSUtils.getResourcePath(o2));
        }

        return o1.getPsiElement().getName().compareTo(o2.getPsiElement().getName());
      }
    });
    
    for (RSHttpMethod method : methods) {      
      items.add(method);
    }

    return items;
  }

  /**
   * Filters a list with RSHttpMethods by considering the current settings for GET, POST, PUT, DELETE resources
   */
  @NotNull
  public static List<RSHttpMethod> getFilteredMethods(@NotNull List<RSHttpMethod> httpMethods, @NotNull Project project) {
    // Without settings the input list itself is returned unchanged. Otherwise a method is kept
    // only if it is one of the four known types and that type is enabled, so a method of any other
    // type is dropped. Example: with only GET enabled, [GET, POST, GET] becomes [GET, GET] in the
    // same order.
    RSProjectComponent.Settings settings = RSProjectComponent.getInstance(project).getState();
    if (settings == null) return httpMethods;

    List<RSHttpMethod> filtered = new ArrayList<>();

    for (RSHttpMethod method : httpMethods) {
      boolean add = false;
      if (method instanceof RSGetMethod && settings.isShowGetResources()) {
        add = true;
      }
      else if (method instanceof RSPutMethod && settings.isShowPutResources()) {
        add = true;
      }
      else if (method instanceof RSPostMethod && settings.isShowPostResources()) {
        add = true;
      }
      else if (method instanceof RSDeleteMethod && settings.isShowDeleteResources()) {
        add = true;
      }

      if (add) {
        filtered.add(method);
      }
    }

    return filtered;
  }

  protected boolean hasChildren(JamElement jamElement) {
    if (jamElement instanceof RSJamPsiClassPath) {
      // Only a class path can have children, and only when at least one of its methods passes the
      // type filter; the model lookup and the filter run again on every call.
      List<RSHttpMethod> allMethods = RSJamModel.getModel(this.getProject()).getHttpMethods(((RSJamPsiClassPath) jamElement).getPsiElement());
      return getFilteredMethods(allMethods, this.getProject()).size() > 0;
    }

    return false;
  }

  public Module getModule() {
    return myModule;
  }

  public boolean isShowAllResources() {
    final RSProjectComponent.Settings s = RSProjectComponent.getInstance(this.getProject()).getState();
    // Each of these getters reads the settings again, and a null state counts as true, which
    // matches getFilteredMethods keeping every method when there are no settings.
    return s == null || s.isShowAllResources();
  }

  public boolean isShowResourcesView() {
    final RSProjectComponent.Settings s = RSProjectComponent.getInstance(this.getProject()).getState();
    return s == null || s.isShowResourcesView();
  }

  public boolean isShowGet() {
    final RSProjectComponent.Settings s = RSProjectComponent.getInstance(this.getProject()).getState();
    return s == null || s.isShowGetResources();
  }

  public boolean isShowPut() {
    final RSProjectComponent.Settings s = RSProjectComponent.getInstance(this.getProject()).getState();
    return s == null || s.isShowPutResources();
  }

  public boolean isShowPost() {
    final RSProjectComponent.Settings s = RSProjectComponent.getInstance(this.getProject()).getState();
    return s == null || s.isShowPostResources();
  }

  public boolean isShowDelete() {
    final RSProjectComponent.Settings s = RSProjectComponent.getInstance(this.getProject()).getState();
    return s == null || s.isShowDeleteResources();
  }

  /**
   * A popup group with fixed text and icon; its toggles are added after construction, in
   * initAdditionalActions.
   */
  private static class MyCheckedActionGroup extends DefaultActionGroup implements CheckedActionGroup {
    public MyCheckedActionGroup(ToggleAction... actions) {
      super(actions);
      setPopup(true);

      getTemplatePresentation().setText("Check Resource Type");
      getTemplatePresentation().setIcon(AllIcons.Nodes.Annotationtype);
    }
  }
}

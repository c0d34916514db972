/*
 * Supplies one column of a finder-style browser that lists the web methods of a single web
 * service, labelling each with its PSI icon and formatted signature. Selecting a method shows its
 * documentation in the right-hand component. Methods are leaves, so no further column opens after
 * them. The selected method is also handed out as navigatable data, so navigation actions go to
 * its source.
 */
package com.intellij.ws.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ws.model.jam.WSJamWebMethod;
import com.intellij.ws.model.jam.WSJamWebService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WSJamWebMethodFinderRecursivePanel extends FinderRecursivePanel<WSJamWebMethod> {
  private final WSJamWebService myPath;
  private final Module myModule;

  public WSJamWebMethodFinderRecursivePanel(@NotNull FinderRecursivePanel parent, @NotNull WSJamWebService path, final Module module) {
    super(parent);
    myPath = path;
    myModule = module;
  }

  @Nullable
  protected JComponent createRightComponent(WSJamWebMethod value) {
    PsiMethod method = value.getPsiElement();
    DocumentationManager manager = DocumentationManager.getInstance(myModule.getProject());
    final DocumentationComponent doc = new DocumentationComponent(manager);
    Disposer.register(this, doc);
    manager.fetchDocInfo(method, doc);
    return doc;
  }

  @NotNull
  protected List<WSJamWebMethod> getListItems() {
    // Copies the service's web methods into a new list in the order getWebMethods yields them; a
    // service with no methods gives an empty list.
    List<WSJamWebMethod> items = new ArrayList<WSJamWebMethod>();
    for (WSJamWebMethod wsJamWebMethod : myPath.getWebMethods()) {
      items.add(wsJamWebMethod);
    }
    return items;
  }

  @Nullable
  protected Icon getItemIcon(WSJamWebMethod value) {return value.getPsiElement().getIcon(0);}

  /**
   * False for every method, so a selection never opens a deeper column.
   */
  protected boolean hasChildren(WSJamWebMethod value) {return false;}

  @NotNull
  protected String getItemText(WSJamWebMethod value) {
    // format flags: method name, type and parameters; parameters shown with their types
    return PsiFormatUtil.formatMethod(value.getPsiElement(), PsiSubstitutor.EMPTY, 263, 2);
  }

  @Nullable
  public Object getData(@NonNls final String dataId) {
    // Only NAVIGATABLE requests with a selection get the method's PSI element; every other key, or
    // no selection, falls through to the superclass.
    WSJamWebMethod webMethod = getSelectedValue();
    if (CommonDataKeys.NAVIGATABLE.is(dataId) && webMethod != null) {
      return webMethod.getPsiElement();
    }
    return super.getData(dataId);
  }
}

package com.intellij.ws.view;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.FinderRecursivePanel;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Root column of the web-services view: the project's modules; the selected one opens its web services.
 */
public class WSModulesFinderRecursivePanel extends FinderRecursivePanel<Module> {
  public WSModulesFinderRecursivePanel(@NotNull Project project) {
    super(project, "WebServicesModules");
  }

  @NotNull
  protected List<Module> getListItems() {
    return List.of(ModuleManager.getInstance(getProject()).getModules());
  }

  @NotNull
  protected String getItemText(Module module) {
    return module.getName();
  }

  protected boolean hasChildren(Module module) {
    return true;
  }

  protected JComponent createRightComponent(Module module) {
    return new WSViewFinderRecursivePanel(this, module);
  }
}

/*
 * Fills the web services tool window with a REST tab and a SOAP tab. Each tab is a module list
 * panel, and selecting a module builds that tab's view through the function given to addView. One
 * action group is installed as the window's title actions before the tabs are added, and the REST
 * view receives it so it can add its own actions.
 */
package com.intellij.ws.view;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ws.rest.view.RSViewFinderRecursivePanel;

import java.util.List;
import java.util.function.BiFunction;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The web services tool window: one tab per view, each a column of the project's modules that opens the view for
 * the selected module. The views put their toolbar actions into the window's shared title group.
 */
public class WebServicesToolWindowFactory implements ToolWindowFactory {
  @Override
  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    DefaultActionGroup actions = new DefaultActionGroup();
    toolWindow.setTitleActions(List.of(actions));
    addView(project, toolWindow, "REST", (parent, module) -> new RSViewFinderRecursivePanel(parent, module, actions));
    addView(project, toolWindow, "SOAP", WSViewFinderRecursivePanel::new);
  }

  private static void addView(Project project, ToolWindow toolWindow, String name,
                              BiFunction<FinderRecursivePanel<Module>, Module, JComponent> view) {
    ModulesPanel panel = new ModulesPanel(project, view);
    // Loads the module list before the panel is added as content.
    panel.updatePanel();
    toolWindow.getContentManager().addContent(ContentFactory.getInstance().createContent(panel, name, false));
  }

  private static class ModulesPanel extends FinderRecursivePanel<Module> {
    private final BiFunction<FinderRecursivePanel<Module>, Module, JComponent> myView;

    ModulesPanel(Project project, BiFunction<FinderRecursivePanel<Module>, Module, JComponent> view) {
      super(project, "WebServicesModules");
      myView = view;
    }

    @NotNull
    protected List<Module> getListItems() {
      // Lists every module of the project, whether or not it uses web services.
      return List.of(ModuleManager.getInstance(getProject()).getModules());
    }

    @NotNull
    protected String getItemText(Module module) {
      return module.getName();
    }

    protected boolean hasChildren(Module module) {
      // Always true, so every module offers a right-hand view.
      return true;
    }

    protected JComponent createRightComponent(Module module) {
      // The module list panel is passed as the view's parent.
      return myView.apply(this, module);
    }
  }
}

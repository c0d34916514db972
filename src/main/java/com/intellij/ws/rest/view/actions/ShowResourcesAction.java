/*
 * A toolbar toggle whose state is read from the panel and written to the project's REST settings.
 * The predicate and setter passed in decide which flag it toggles, and the public constructor
 * picks the resources-view flag. The panel is rebuilt after each change.
 */
package com.intellij.ws.rest.view.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.ws.rest.RSProjectComponent;
import com.intellij.ws.rest.view.RSViewFinderRecursivePanel;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Toolbar toggle between the resources view (paths first) and the class view (class and method names first). A
 * subclass toggles another flag of the same settings the same way.
 */
public class ShowResourcesAction extends ToggleAction {
  private final RSViewFinderRecursivePanel myPanel;
  private final Predicate<RSViewFinderRecursivePanel> myIsSelected;
  private final BiConsumer<RSProjectComponent.Settings, Boolean> mySetSelected;

  public ShowResourcesAction(@NotNull RSViewFinderRecursivePanel panel) {
    this(panel, "Resources View", RSViewFinderRecursivePanel::isShowResourcesView, (settings, state) -> settings.myShowResourcesView = state);
  }

  protected ShowResourcesAction(@NotNull RSViewFinderRecursivePanel panel, @NotNull String text,
                                @NotNull Predicate<RSViewFinderRecursivePanel> isSelected,
                                @NotNull BiConsumer<RSProjectComponent.Settings, Boolean> setSelected) {
    super(text);
    myPanel = panel;
    myIsSelected = isSelected;
    mySetSelected = setSelected;
  }

  @Override
  public boolean isSelected(AnActionEvent e) {
    // The selection reflects what the panel reports, not the settings directly.
    return myIsSelected.test(myPanel);
  }

  @Override
  public void setSelected(AnActionEvent e, boolean state) {
    // Settings may be null, and then the click is ignored.
    RSProjectComponent.Settings settings = RSProjectComponent.getInstance(myPanel.getProject()).getState();
    // Only a real change writes the flag and rebuilds the panel, so choosing the current state
    // again does no work.
    if (settings != null && state != isSelected(e)) {
      mySetSelected.accept(settings, state);
      myPanel.updatePanel();
    }
  }
}

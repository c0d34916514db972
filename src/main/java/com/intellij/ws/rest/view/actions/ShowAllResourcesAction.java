package com.intellij.ws.rest.view.actions;

import com.intellij.ws.rest.view.RSViewFinderRecursivePanel;

import org.jetbrains.annotations.NotNull;

/**
 * Toolbar toggle between the resource classes and the flat list of every endpoint.
 */
public class ShowAllResourcesAction extends ShowResourcesAction {
  public ShowAllResourcesAction(@NotNull RSViewFinderRecursivePanel panel) {
    super(panel, "Show All Resources", RSViewFinderRecursivePanel::isShowAllResources, (settings, state) -> settings.myShowAllResources = state);
  }
}

/*
 * Holds project-level settings for REST tools: the last host entered for the REST client and flags
 * for the resources view, show-all, and the GET, POST, DELETE and PUT filters. The platform saves
 * the object returned by getState in the project file and hands stored values back through
 * loadState, while getInstance fetches the component as a project service.
 */
package com.intellij.ws.rest;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

@State(
  name = "RSProjectComponent",
  storages = {
    @Storage(
      file = "$PROJECT_FILE$"
    )
  }
)
public class RSProjectComponent implements PersistentStateComponent<RSProjectComponent.Settings> {

  // Final and never replaced: loadState copies values into it, so a Settings reference taken from
  // getState stays current after a load.
  private final Settings mySettings = new Settings();

  // The public fields are what gets serialized; by default the view and all four method filters
  // are on, with show-all off.
  public static class Settings {
    /**
     * Default host, kept until a saved value is loaded.
     */
    @NonNls public String myLastRestClientHost = "http://localhost:9998";
    public boolean myShowResourcesView = true;
    public boolean myShowAllResources = false;
    public boolean myShowGetResources = true;
    public boolean myShowPostResources = true;
    public boolean myShowDeleteResources = true;
    public boolean myShowPutResources = true;

    public String getLastRestClientHost() {
      return myLastRestClientHost;
    }

    public boolean isShowResourcesView() {
      return myShowResourcesView;
    }

    public boolean isShowAllResources() {
      return myShowAllResources;
    }

    public boolean isShowGetResources() {
      return myShowGetResources;
    }

    public boolean isShowPostResources() {
      return myShowPostResources;
    }

    public boolean isShowDeleteResources() {
      return myShowDeleteResources;
    }

    public boolean isShowPutResources() {
      return myShowPutResources;
    }
  }

  public static RSProjectComponent getInstance(@NotNull final Project p) {
    return ServiceManager.getService(p, RSProjectComponent.class);
  }

  public RSProjectComponent(){
  }

  public Settings getState() {
    return mySettings;
  }

  // Every flag is copied: the host, the show-all and view flags, and the GET, POST, DELETE and PUT filters.
  public void loadState(final Settings settings) {
    mySettings.myLastRestClientHost = settings.myLastRestClientHost;
    mySettings.myShowAllResources = settings.myShowAllResources;
    mySettings.myShowResourcesView = settings.myShowResourcesView;
    mySettings.myShowGetResources = settings.myShowGetResources;
    mySettings.myShowPostResources = settings.myShowPostResources;
    mySettings.myShowDeleteResources = settings.myShowDeleteResources;
    mySettings.myShowPutResources = settings.myShowPutResources;
  }
}

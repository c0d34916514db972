// Stand-in for the IDE platform API.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import org.jdom.Element;

public abstract class LocatableConfigurationBase implements RunConfiguration {
  private final Project myProject;

  /**
   * The factory and name are dropped; the platform keeps both.
   */
  protected LocatableConfigurationBase(Project project, ConfigurationFactory factory, String name) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  public String suggestedName() {
    return null;
  }

  public abstract SettingsEditor<? extends RunConfiguration> getConfigurationEditor();

  public void checkConfiguration() throws RuntimeConfigurationException {
  }

  public void readExternal(Element element) {
  }

  public void writeExternal(Element element) {
  }

  @Override
  public RunConfiguration clone() {
    try {
      return (RunConfiguration)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}

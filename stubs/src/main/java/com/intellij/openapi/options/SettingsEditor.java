// Stand-in for the IDE platform API.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public abstract class SettingsEditor<Settings> {
  private JComponent myComponent;

  public void resetFrom(Settings settings) {
    resetEditorFrom(settings);
  }

  /**
   * No checked ConfigurationException is declared here, unlike the platform's applyTo.
   */
  public void applyTo(Settings settings) {
    applyEditorTo(settings);
  }

  public JComponent getComponent() {
    if (myComponent == null) myComponent = createEditor();
    return myComponent;
  }

  protected abstract void resetEditorFrom(Settings settings);

  protected abstract void applyEditorTo(Settings settings);

  protected abstract JComponent createEditor();
}

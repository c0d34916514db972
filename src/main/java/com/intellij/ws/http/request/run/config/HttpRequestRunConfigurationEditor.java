/*
 * Keeps a run configuration's settings and a Swing form in step. resetEditorFrom copies the
 * settings into the fields and rebuilds the environment list: two fixed entries, then the
 * environments found for the configuration's file. applyEditorTo writes the fields back into the
 * same Settings object. createEditor lays the fields out as label and field pairs. The fields are
 * created once with the editor, so reset and apply work on the same components that createEditor
 * shows.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ws.http.request.environment.HttpRequestIndex;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import java.awt.GridLayout;

import org.jetbrains.annotations.NotNull;

/**
 * Edits a request run configuration: its file, whether it runs the whole file or the request at an index, and its
 * environment (one of the file's environments, or the default or no environment).
 */
public class HttpRequestRunConfigurationEditor extends SettingsEditor<HttpRequestRunConfiguration> {
  private final Project myProject;
  private final JTextField myFilePath = new JTextField();
  private final JComboBox<HttpRequestRunType> myRunType = new JComboBox<>(HttpRequestRunType.values());
  /**
   * Starts at 1, with a minimum of 1 and a step of 1. This matches the 1-based request index that
   * the runtime configuration producer stores.
   */
  private final JSpinner myIndex = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
  private final JComboBox<String> myEnvironment = new JComboBox<>();

  public HttpRequestRunConfigurationEditor(@NotNull Project project) {
    myProject = project;
  }

  @Override
  protected void resetEditorFrom(@NotNull HttpRequestRunConfiguration configuration) {
    HttpRequestRunConfiguration.Settings settings = configuration.getSettings();
    myFilePath.setText(StringUtil.notNullize(settings.getFilePath()));
    myRunType.setSelectedItem(settings.getRunType());
    myIndex.setValue(settings.getIndex());
    // The list is cleared first so that each reset does not add the fixed entries and the
    // environments a second time.
    myEnvironment.removeAllItems();
    myEnvironment.addItem("<Default Environment>");
    myEnvironment.addItem("<No Environment>");
    // Environments are looked up for the file at the saved path, not the text in the field. A path
    // typed by the user only changes the choices after the next reset.
    for (String environment : HttpRequestIndex.getAllEnvironments(myProject, HttpRequestRunConfiguration.findFileByPath(myProject, settings.getFilePath()))) {
      myEnvironment.addItem(environment);
    }
    // In a non-editable combo box, a name that is not among the items leaves the earlier
    // selection, which is the first item added.
    myEnvironment.setSelectedItem(settings.getEnvironment());
  }

  @Override
  protected void applyEditorTo(@NotNull HttpRequestRunConfiguration configuration) {
    HttpRequestRunConfiguration.Settings settings = configuration.getSettings();
    settings.setFilePath(myFilePath.getText());
    // Each cast matches the item type of its component: the enum for the run type, an Integer from
    // the number model, and String for the environment entries.
    settings.setRunType((HttpRequestRunType)myRunType.getSelectedItem());
    settings.setIndex((Integer)myIndex.getValue());
    // The bracketed placeholder entries are stored as the environment name exactly as they are
    // shown.
    settings.setEnvironment((String)myEnvironment.getSelectedItem());
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    JPanel panel = new JPanel(new GridLayout(0, 2));
    // Labels and fields alternate, so in two columns each row holds one label and its field. A new
    // field needs its label right before it.
    JComponent[] fields = {new JLabel("File:"), myFilePath, new JLabel("Run:"), myRunType, new JLabel("Request index:"), myIndex,
      new JLabel("Environment:"), myEnvironment};
    for (JComponent field : fields) panel.add(field);
    return panel;
  }
}

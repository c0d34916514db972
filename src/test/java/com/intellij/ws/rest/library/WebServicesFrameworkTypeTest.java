/*
 * Adds web-services framework support to a module twice, first with every sample checkbox cleared
 * and then with every one ticked. Only the ticked run may write the HelloWorld service and client
 * under src/example. A template named jaxrs is registered first, so the test can check whether the
 * runs start it.
 */
package com.intellij.ws.rest.library;

import com.intellij.codeInsight.template.*;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.*;
import com.intellij.ws.rest.RestTestProject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import javax.swing.JCheckBox;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

public class WebServicesFrameworkTypeTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void addSupportWritesTheTickedSamples() throws Exception {
    Project project = RestTestProject.create(tmp.getRoot(), false);
    Module module = ModuleManager.getInstance(project).getModules()[0];
    WebServicesFrameworkType type = (WebServicesFrameworkType)RestTestProject.extension("com.intellij.framework.type", RestWebServicesFrameworkType.class);
    Template template = new Template("jaxrs");
    TemplateSettings.getInstance().addTemplate(template);
    File example = new File(tmp.getRoot(), "src/example");
    for (boolean tick : new boolean[]{false, true}) {
      FrameworkSupportInModuleConfigurable configurable = type.createProvider().createConfigurable(null);
      // Every child of the settings panel is cast to JCheckBox, so any other component there fails
      // the test.
      for (Component box : configurable.createComponent().getComponents()) ((JCheckBox)box).setSelected(tick);
      configurable.addSupport(module, new ModifiableRootModel(module), new ModifiableModelsProvider());
      // The unticked run writes nothing, so the folder exists only after the ticked one.
      assertEquals(tick, example.exists());
    }
    assertTrue(Files.readString(new File(example, "HelloWorld.java").toPath()).contains("public class HelloWorld {"));
    assertTrue(Files.readString(new File(example, "HelloWorldClient.java").toPath()).contains("public class HelloWorldClient {"));
    // Exactly one start is recorded across both runs.
    assertEquals(List.of(template), TemplateManager.getInstance(project).myStarted);
  }
}

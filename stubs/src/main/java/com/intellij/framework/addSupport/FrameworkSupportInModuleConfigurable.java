// Stand-in for the IDE platform API.
package com.intellij.framework.addSupport;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.*;
import com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription;

import javax.swing.JComponent;

public abstract class FrameworkSupportInModuleConfigurable {
  public abstract JComponent createComponent();

  public abstract void addSupport(Module module, ModifiableRootModel rootModel, ModifiableModelsProvider modifiableModelsProvider);

  public CustomLibraryDescription createLibraryDescription() {
    return null;
  }
}

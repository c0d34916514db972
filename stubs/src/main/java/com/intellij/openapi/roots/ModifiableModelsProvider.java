// Stand-in for the IDE platform API.
package com.intellij.openapi.roots;

import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.module.Module;

public class ModifiableModelsProvider {
  public ModifiableFacetModel getFacetModifiableModel(Module module) {
    return new ModifiableFacetModel(module);
  }
}

// Stand-in for the IDE platform API.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

public abstract class Facet {
  private final FacetTypeId<?> myTypeId;
  private final Module myModule;
  private final String myName;

  /**
   * Takes a bare type id, where the platform class takes a facet type together with a
   * configuration.
   */
  protected Facet(FacetTypeId<?> typeId, Module module, String name) {
    myTypeId = typeId;
    myModule = module;
    myName = name;
  }

  public FacetTypeId<?> getTypeId() {
    return myTypeId;
  }

  public Module getModule() {
    return myModule;
  }

  public String getName() {
    return myName;
  }
}

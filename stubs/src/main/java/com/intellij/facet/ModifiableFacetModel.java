// Stand-in for the IDE platform API.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

public class ModifiableFacetModel {
  private final Module myModule;

  public ModifiableFacetModel(Module module) {
    myModule = module;
  }

  /**
   * Searches the module's current facets, so facets added to or removed from this model are not
   * seen.
   */
  @SuppressWarnings("unchecked")
  public <F extends Facet> F findFacet(FacetTypeId<F> type, String name) {
    for (Facet facet : myModule.getFacets()) {
      if (facet.getTypeId() == type && facet.getName().equals(name)) return (F)facet;
    }
    return null;
  }
}

// Stand-in for the IDE platform API.
package com.intellij.execution.configurations;

import javax.swing.Icon;
import java.util.*;

public abstract class ConfigurationTypeBase implements ConfigurationType {
  private final List<ConfigurationFactory> myFactories = new ArrayList<>();

  /**
   * Drops the id, names and icon, which the platform keeps.
   */
  protected ConfigurationTypeBase(String id, String displayName, String description, Icon icon) {
  }

  protected void addFactory(ConfigurationFactory factory) {
    myFactories.add(factory);
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    return myFactories.toArray(new ConfigurationFactory[0]);
  }
}

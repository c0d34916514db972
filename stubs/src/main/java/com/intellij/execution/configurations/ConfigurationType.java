// Stand-in for the IDE platform API.
package com.intellij.execution.configurations;

public interface ConfigurationType {
  ConfigurationFactory[] getConfigurationFactories();
}

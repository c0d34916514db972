// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.execution.configurations;

public interface ConfigurationType {
  ConfigurationFactory[] getConfigurationFactories();
}

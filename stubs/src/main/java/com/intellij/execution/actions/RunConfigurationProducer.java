// Stand-in for the IDE platform API.
package com.intellij.execution.actions;

import com.intellij.execution.configurations.*;
import com.intellij.openapi.extensions.impl.PluginXml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RunConfigurationProducer<T extends RunConfiguration> {
  private static final Map<Class<?>, Object> ourProducers = new ConcurrentHashMap<>();
  private final ConfigurationFactory myFactory;

  protected RunConfigurationProducer(ConfigurationType type) {
    myFactory = type.getConfigurationFactories()[0];
  }

  public ConfigurationFactory getConfigurationFactory() {
    return myFactory;
  }

  @SuppressWarnings("unchecked")
  public static <T extends RunConfigurationProducer<?>> T getInstance(Class<? extends T> aClass) {
    return (T)ourProducers.computeIfAbsent(aClass, c -> PluginXml.extensions("com.intellij.runConfigurationProducer").stream()
      .filter(entry -> c.getName().equals(entry.get("implementation"))).findFirst().map(PluginXml::instantiate).orElse(null));
  }
}

// Stand-in for the IDE platform API.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.extensions.impl.PluginXml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionManager {
  private static final ActionManager INSTANCE = new ActionManager();
  private final Map<String, AnAction> myActions = new ConcurrentHashMap<>();

  public static ActionManager getInstance() {
    return INSTANCE;
  }

  public AnAction getAction(String id) {
    // Actions come only from plugin.xml action entries and are built on first request, whereas the
    // platform registers them at startup.
    return myActions.computeIfAbsent(id, key -> PluginXml.extensions("action").stream().filter(entry -> key.equals(entry.get("id")))
      .findFirst().map(entry -> (AnAction)PluginXml.instantiate(entry)).orElse(null));
  }
}

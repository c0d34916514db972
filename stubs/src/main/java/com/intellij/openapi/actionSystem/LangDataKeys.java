// Stand-in for the IDE platform API.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.module.Module;

public class LangDataKeys extends CommonDataKeys {
  public static final DataKey<Module> MODULE = DataKey.create("module");
}

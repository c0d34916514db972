// Stand-in for the IDE platform API.
package com.intellij.openapi.module;

public class ModuleUtil extends ModuleUtilCore {
}

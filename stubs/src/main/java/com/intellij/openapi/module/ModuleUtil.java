// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.module;

public class ModuleUtil extends ModuleUtilCore {
}

// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.ide.util.frameworkSupport;

public interface FrameworkSupportModel {
}

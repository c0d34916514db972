// Stand-in for the IDE platform API.
package com.intellij.ide.util.frameworkSupport;

public interface FrameworkSupportModel {
}

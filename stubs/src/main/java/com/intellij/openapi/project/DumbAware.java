// Stand-in for the IDE platform API.
package com.intellij.openapi.project;

public interface DumbAware {
}

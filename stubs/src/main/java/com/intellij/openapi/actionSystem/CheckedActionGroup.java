// Stand-in for the IDE platform API.
package com.intellij.openapi.actionSystem;

public interface CheckedActionGroup {
}

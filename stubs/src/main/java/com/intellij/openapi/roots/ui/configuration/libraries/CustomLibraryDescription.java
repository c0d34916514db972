// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.roots.ui.configuration.libraries;

public class CustomLibraryDescription {
}

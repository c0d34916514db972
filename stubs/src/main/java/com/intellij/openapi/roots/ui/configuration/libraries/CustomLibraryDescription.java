// Stand-in for the IDE platform API.
package com.intellij.openapi.roots.ui.configuration.libraries;

public class CustomLibraryDescription {
}

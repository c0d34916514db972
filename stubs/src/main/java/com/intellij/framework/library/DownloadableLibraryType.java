// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.framework.library;

public abstract class DownloadableLibraryType {
}

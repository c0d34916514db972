// Stand-in for the IDE platform API.
package com.intellij.framework.library;

public abstract class DownloadableLibraryType {
}

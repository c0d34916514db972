// Stand-in for the IDE platform API.
package com.intellij.util.io;

public interface DataExternalizer<T> {
}

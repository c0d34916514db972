// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.util.io;

public interface DataExternalizer<T> {
}

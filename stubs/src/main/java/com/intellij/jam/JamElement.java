// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.jam;

public interface JamElement {
}

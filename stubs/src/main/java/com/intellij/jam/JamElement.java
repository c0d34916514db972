// Stand-in for the IDE platform API.
package com.intellij.jam;

public interface JamElement {
}

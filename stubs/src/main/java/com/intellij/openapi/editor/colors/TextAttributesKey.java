// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.editor.colors;

public final class TextAttributesKey {
}

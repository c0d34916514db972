// Stand-in for the IDE platform API.
package com.intellij.openapi.editor.colors;

public final class TextAttributesKey {
}

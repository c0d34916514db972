/*
 * A leaf token type of the HTTP request language that holds only a debug name and adds no
 * behaviour to IElementType.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.HttpRequestLanguage;

import org.jetbrains.annotations.NotNull;

/**
 * A token of the HTTP request language.
 */
public class HttpRequestTokenType extends IElementType {
  public HttpRequestTokenType(@NotNull String debugName) {
    super(debugName, HttpRequestLanguage.INSTANCE);
  }
}

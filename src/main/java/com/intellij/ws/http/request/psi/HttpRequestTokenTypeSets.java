package com.intellij.ws.http.request.psi;

import com.intellij.psi.tree.TokenSet;

import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.*;

/**
 * Groups of tokens of the HTTP request language.
 */
public final class HttpRequestTokenTypeSets {
  /**
   * The tokens whose parent is a dynamic variable.
   */
  public static final TokenSet DYNAMIC_VARIABLE_PARTS = TokenSet.create(LBRACES, DYNAMIC_SIGN, IDENTIFIER, RBRACES);

  private HttpRequestTokenTypeSets() {
  }
}

/*
 * PSI for a header value that parses its options from the raw text, so variables inside the
 * options are not substituted.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpHeaderFieldValueImpl extends HttpRequestCompositeElementImpl implements HttpHeaderFieldValue {
  public HttpHeaderFieldValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public String getHeaderFieldOption(@NotNull String optionName) {
    String[] parts = getText().split(";");
    // The first part is the value itself; options follow it, and quotes around a value are dropped.
    for (int i = 1; i < parts.length; i++) {
      int equals = parts[i].indexOf('=');
      // The check equals > 0 skips parts that have no '=' or nothing before it. Names match
      // case-insensitively, and the first match wins.
      if (equals > 0 && parts[i].substring(0, equals).trim().equalsIgnoreCase(optionName)) {
        String value = parts[i].substring(equals + 1).trim();
        // For the text form-data; name="file" and the option NAME, the part name="file" gives
        // file; a value that is a lone quote is kept as it is.
        return value.length() > 1 && value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
      }
    }
    return null;
  }
}

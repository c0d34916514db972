/*
 * PSI for a difference-file line. Its path is the first child of class HttpFilePath, or null when
 * the line holds none.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpDifferenceFileImpl extends HttpRequestCompositeElementImpl implements HttpDifferenceFile {
  public HttpDifferenceFileImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public HttpFilePath getFilePath() {
    return findChildByClass(HttpFilePath.class);
  }
}

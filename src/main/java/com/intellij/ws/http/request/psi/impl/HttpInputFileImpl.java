/*
 * PSI for an input-file line. getFilePath returns its first HttpFilePath child, or null when the
 * line has no path child.
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpInputFileImpl extends HttpRequestCompositeElementImpl implements HttpInputFile {
  public HttpInputFileImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public HttpFilePath getFilePath() {
    return findChildByClass(HttpFilePath.class);
  }
}

/*
 * PSI for a file path whose behaviour comes from HttpRequestReferenceElement. The presentable path
 * is its text with outer whitespace removed, so " data.json " shows as "data.json".
 */
package com.intellij.ws.http.request.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.ws.http.request.psi.HttpFilePath;
import com.intellij.ws.http.request.psi.HttpRequestReferenceElement;

import org.jetbrains.annotations.NotNull;

public class HttpFilePathImpl extends HttpRequestReferenceElement implements HttpFilePath {
  public HttpFilePathImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getPresentablePath() {
    return getText().trim();
  }
}

package com.intellij.ws.http.request.refactoring;

import com.intellij.ws.http.request.psi.HttpRequestBlock;

import org.jetbrains.annotations.NotNull;

/**
 * What {@link HttpMoveRequestProcessor} moves: one request block, and the path of the request file it goes to.
 */
public class HttpMoveRequestSettings {
  private final HttpRequestBlock myRequestBlock;
  private final String myTargetPath;

  public HttpMoveRequestSettings(@NotNull HttpRequestBlock requestBlock, @NotNull String targetPath) {
    myRequestBlock = requestBlock;
    myTargetPath = targetPath;
  }

  @NotNull
  public HttpRequestBlock getRequestBlock() {
    return myRequestBlock;
  }

  @NotNull
  public String getTargetPath() {
    return myTargetPath;
  }
}

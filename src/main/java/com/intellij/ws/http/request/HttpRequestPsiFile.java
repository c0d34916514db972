package com.intellij.ws.http.request;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/**
 * PSI of an HTTP request file. Its children are request blocks, separators, comments and whitespace.
 */
public class HttpRequestPsiFile extends PsiFileBase {
  public HttpRequestPsiFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, HttpRequestLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return HttpRequestFileType.INSTANCE;
  }

  @Override
  public String toString() {
    return "HTTP Request File";
  }
}

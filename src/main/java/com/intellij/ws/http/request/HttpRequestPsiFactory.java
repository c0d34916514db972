/*
 * Builds PSI from text by parsing it as an in-memory request file named dummy.http.
 */
package com.intellij.ws.http.request;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.HttpFilePath;

import org.jetbrains.annotations.NotNull;

/**
 * Creates HTTP request PSI from text.
 */
public final class HttpRequestPsiFactory {
  private HttpRequestPsiFactory() {
  }

  @NotNull
  public static HttpRequestPsiFile createDummyFile(@NotNull Project project, @NotNull String text) {
    // The cast holds because the parser definition creates an HttpRequestPsiFile for this file
    // type.
    return (HttpRequestPsiFile)PsiFileFactory.getInstance(project).createFileFromText("dummy.http", HttpRequestFileType.INSTANCE, text);
  }

  @NotNull
  public static HttpFilePath createFilePath(@NotNull Project project, @NotNull String path) {
    // The path is wrapped in a minimal request: for path data.json the text is "POST /\n\n<
    // data.json", and the first HttpFilePath found in that file is returned.
    HttpRequestPsiFile file = createDummyFile(project, "POST /\n\n< " + path);
    return PsiTreeUtil.findChildOfType(file, HttpFilePath.class);
  }
}

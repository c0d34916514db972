// Stand-in for the IDE platform API.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;

public class FileReferenceUtil {
  public static PsiFile findFile(PsiElement element) {
    // Resolves trimmed text as a path; the platform uses file references.
    String path = element.getText().trim();
    VirtualFile context = element.getContainingFile().getVirtualFile();
    VirtualFile file;
    if (FileUtil.isAbsolutePlatformIndependent(path)) file = LocalFileSystem.getInstance().findFileByPath(path);
    else file = context == null ? null : context.getParent().findFileByRelativePath(path);
    return file == null || file.isDirectory() ? null : PsiManager.getInstance(element.getProject()).findFile(file);
  }
}

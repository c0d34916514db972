/*
 * Move refactoring handler that claims only request blocks and turns user input into a canonical
 * absolute target path before starting the processor.
 */
package com.intellij.ws.http.request.refactoring;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.refactoring.move.MoveHandlerDelegate;
import com.intellij.util.PathUtil;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.rest.client.RestClientBundle;

import org.jetbrains.annotations.Nullable;

/**
 * Move refactoring on a request block: asks for the target request file, relative to the block's file or absolute,
 * and moves the block there with {@link HttpMoveRequestProcessor}.
 */
public class HttpMoveRequestHandler extends MoveHandlerDelegate {
  @Override
  public boolean tryToMove(PsiElement element, Project project, DataContext dataContext,
                           @Nullable PsiReference reference, @Nullable Editor editor) {
    // Returning false lets other move handlers take elements that are not request blocks.
    if (!(element instanceof HttpRequestBlock)) {
      return false;
    }
    String path = Messages.showInputDialog(project, RestClientBundle.message("rest.client.refactoring.move.request.description"),
                                           RestClientBundle.message("rest.client.refactoring.move.request.name"), null);
    // A cancelled dialog gives null and an empty input gives an empty string, and both are
    // skipped; the method still returns true, so the move is reported as handled.
    if (StringUtil.isNotEmpty(path)) {
      if (!FileUtil.isAbsolutePlatformIndependent(path)) {
        // For a block in /p/requests.http and the input "../other.http", this builds
        // "/p/../other.http", which canonicalization below turns into "/other.http".
        path = PathUtil.getParentPath(element.getContainingFile().getVirtualFile().getPath()) + "/" + path;
      }
      // toCanonicalPath resolves "." and ".." segments with '/' as the separator, so the processor
      // always receives one normal form of the path.
      new HttpMoveRequestProcessor(project, new HttpMoveRequestSettings((HttpRequestBlock)element, FileUtil.toCanonicalPath(path, '/'))).run();
    }
    return true;
  }
}

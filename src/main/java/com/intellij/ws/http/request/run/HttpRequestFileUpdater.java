/*
 * Makes sure each HTTP request file used by a run ends with a request separator after its last
 * block. prepareHttpRequestFiles saves all open documents, then gathers the distinct files that
 * contain the given requests and passes each one to prepareHttpRequestFile. That method edits the
 * file's document inside a write action wrapped in an undoable command, then commits the document
 * so the PSI tree matches the new text.
 */
package com.intellij.ws.http.request.run;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.ws.http.request.HttpRequestPsiConverter;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Sets of method regarding changes of HTTP Request file.
 */
public class HttpRequestFileUpdater {

  public static void prepareHttpRequestFiles(@NotNull List<HttpRequest> requests) {
    FileDocumentManager.getInstance().saveAllDocuments();
    // A set, so a file holding several of the requests is checked and changed only once.
    Set<HttpRequestPsiFile> files = new HashSet<>();
    for (HttpRequest request : requests) {
      PsiFile file = request.getContainingFile();
      // Requests whose containing file is not an HTTP request file are skipped.
      if (file instanceof HttpRequestPsiFile) {
        files.add((HttpRequestPsiFile)file);
      }
    }
    for (HttpRequestPsiFile file : files) {
      prepareHttpRequestFile(file);
    }
  }

  public static void prepareHttpRequestFile(@NotNull HttpRequestPsiFile file) {
    final Project project = file.getProject();
    Runnable runnable = () -> {
      PsiDocumentManager manager = PsiDocumentManager.getInstance(file.getProject());
      Document document = manager.getDocument(file);
      if (document != null) {
        HttpRequestBlock[] blocks = HttpRequestPsiUtils.getRequestBlocks(file);
        // A file with no request blocks is left unchanged.
        if (blocks.length > 0) {
          HttpRequestBlock block = blocks[blocks.length - 1];
          // A negative offset means no separator follows the last block, which is the only case
          // that gets an insertion.
          int offset = HttpRequestPsiUtils.getNextSeparatorStartOffset(block);
          if (offset < 0) {
            int endOffset = block.getTextRange().getEndOffset();
            // Inserting at the end of the last block puts a blank line and then the separator
            // after that block's text.
            document.insertString(endOffset, "\n\n" + HttpRequestPsiConverter.getSeparator());
            manager.commitDocument(document);
          }
        }
      }
    };
    // Document edits need write access, and the command makes the insertion a single undo step.
    ApplicationManager.getApplication().runWriteAction(
      () -> CommandProcessor.getInstance().executeCommand(project, runnable, "Add HTTP Request Separator", null, UndoConfirmationPolicy.DEFAULT, false));
  }
}

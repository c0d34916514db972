/*
 * Moves one HTTP request block out of its file and into a target request file, as an IDE
 * refactoring with no usages to find. performRefactoring copies the block's text into a throwaway
 * parsed file and rewrites that copy's input-file and difference-file paths relative to the
 * target's directory. It then writes the copy at the top of the target file, either a new one or
 * an existing one. After that it removes the block from the source document, or deletes the source
 * file when the block was its only request. Any failure is reported as an error hint and not
 * thrown.
 */
package com.intellij.ws.http.request.refactoring;

import com.intellij.ide.actions.OpenFileAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.ui.UsageViewDescriptorAdapter;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.http.request.HttpRequestFileType;
import com.intellij.ws.http.request.HttpRequestPsiConverter;
import com.intellij.ws.http.request.HttpRequestPsiFactory;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.psi.HttpDifferenceFile;
import com.intellij.ws.http.request.psi.HttpFilePath;
import com.intellij.ws.http.request.psi.HttpInputFile;
import com.intellij.ws.http.request.psi.HttpMultipartMessage;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.http.request.psi.HttpRequestBody;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;
import com.intellij.ws.http.request.psi.HttpRequestMessage;
import com.intellij.ws.http.request.psi.HttpRequestMessagesGroup;
import com.intellij.ws.http.request.run.HttpRequestHistoryManager;
import com.intellij.ws.rest.client.RestClientBundle;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpMoveRequestProcessor extends BaseRefactoringProcessor {
  private static final String REFACTORING_NAME = RestClientBundle.message("rest.client.refactoring.move.request.name");
  private static final String DESCRIPTION = RestClientBundle.message("rest.client.refactoring.move.request.description");

  /**
   * Supplies the block to move and the target path; both the usage view and performRefactoring
   * read it.
   */
  private final HttpMoveRequestSettings mySettings;

  protected HttpMoveRequestProcessor(@NotNull Project project, @NotNull HttpMoveRequestSettings settings) {
    super(project);
    mySettings = settings;
  }

  @NotNull
  @Override
  protected UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages) {
    return new UsageViewDescriptorAdapter() {
      @NotNull
      @Override
      public PsiElement[] getElements() {
        // The preview lists only the moved block itself.
        return new PsiElement[]{mySettings.getRequestBlock()};
      }

      @Override
      public String getProcessedElementsHeader() {
        return REFACTORING_NAME;
      }

      @Override
      public String getCommentReferencesText(int usagesCount, int filesCount) {
        return DESCRIPTION;
      }
    };
  }

  @NotNull
  @Override
  protected UsageInfo[] findUsages() {
    // Nothing outside the moved block is changed, so there is never anything to show as a usage.
    return UsageInfo.EMPTY_ARRAY;
  }

  @Override
  protected void performRefactoring(@NotNull UsageInfo[] usages) {
    HttpRequestBlock oldBlock = mySettings.getRequestBlock();
    PsiFile oldFile = oldBlock.getContainingFile();

    HttpRequestBlock[] requests = HttpRequestPsiUtils.getRequestBlocks(oldFile);
    // A file with no request blocks has nothing to move.
    if (requests.length == 0) {
      showErrorHint(myProject, RestClientBundle.message("rest.client.refactoring.no.requests"));
      return;
    }

    PsiDocumentManager manager = PsiDocumentManager.getInstance(myProject);
    Document document = manager.getDocument(oldFile);
    if (document == null) {
      showErrorHint(myProject, RestClientBundle.message("rest.client.refactoring.file.is.invalid"));
      return;
    }

    // When this is the file's only block, the range is widened to offset 0 so leading text goes
    // with it.
    TextRange range = getRequestRange(oldBlock, requests);

    // Check whether the range already ends with a line separator
    int end = range.getEndOffset();
    // True only when the last character of the range is a line break. For a range [10,25), the
    // character at 24 sits on an earlier line than offset 25. A range reaching the end of the
    // document always counts as false and gets "\n" appended.
    boolean endsWithLineSeparator = range.getStartOffset() <= end - 1
                                    && end < document.getTextLength()
                                    && document.getLineNumber(end - 1) != document.getLineNumber(end);

    // Copy of the request whose file references are rewritten relative to the target location
    String requestText = document.getText(range) + (endsWithLineSeparator ? "" : "\n");
    // The copy is parsed on its own, so replacing file paths in it leaves the source file
    // untouched.
    HttpRequestPsiFile toMove = HttpRequestPsiFactory.createDummyFile(myProject, requestText);
    HttpRequest newRequest = HttpRequestPsiUtils.getFirstRequest(toMove);
    if (newRequest == null) {
      showErrorHint(myProject, RestClientBundle.message("rest.client.refactoring.request.is.invalid"));
      return;
    }

    HttpRequest request = oldBlock.getRequest();
    // Relative paths are computed from the target's directory, e.g. "/p/api" for a target of
    // "/p/api/new.http".
    String newRootDirectory = PathUtil.getParentPath(mySettings.getTargetPath());
    // Old paths still resolve from the source file's location, and new paths are the matching
    // elements in the copy. Both lists are built the same way, so they pair up by index.
    updateReferences(myProject, newRootDirectory, toInputFiles(request), toInputFiles(newRequest));
    updateReferences(myProject, newRootDirectory, toDiffFiles(request), toDiffFiles(newRequest));

    try {
      // The target is written before the source is edited. If writing throws, the deletion below
      // is never reached and the source keeps the request.
      VirtualFile targetFile = moveRequest(mySettings.getTargetPath(), toMove);
      if (requests.length > 1) {
        // This also takes in the line break right after the range, so no empty line is left
        // behind. Example: if end is 40 and the next line starts at 41, the text [start,41) is
        // deleted.
        int line = end < document.getTextLength() ? document.getLineNumber(range.getEndOffset()) : -1;
        if (line > 0 && document.getLineCount() > line + 1
            && document.getLineStartOffset(line + 1) - 1 == range.getEndOffset()) {
          end++;
        }
        document.deleteString(range.getStartOffset(), end);
        manager.commitDocument(document);
      }
      else {
        // The range covered the whole request content of the file, so the file itself is removed.
        oldFile.delete();
      }

      // The moved request is always inserted at the start of the target, so the caret goes to
      // offset 0. Editor work is skipped in unit test mode.
      if (!ApplicationManager.getApplication().isUnitTestMode()) {
        OpenFileAction.openFile(targetFile, myProject);
        Editor editor = FileEditorManager.getInstance(myProject).getSelectedTextEditor();
        assert editor != null;
        editor.getCaretModel().moveToOffset(0);
        editor.getScrollingModel().scrollToCaret(ScrollType.CENTER);
      }
    }
    catch (IOException | HttpRequestRefactoringException | IncorrectOperationException e) {
      showErrorHint(myProject, e.getMessage());
    }
  }

  /**
   * Replaces each path in the copy by index with one computed from the matching original. Paths
   * that do not resolve, or that point into the history log directory, keep their text because
   * toNewFileReference returns null for them.
   */
  private static void updateReferences(@NotNull Project project,
                                       @NotNull String newRootDirectory,
                                       @NotNull List<HttpFilePath> oldFileReferences,
                                       @NotNull List<HttpFilePath> newFileReferences) {
    assert oldFileReferences.size() == newFileReferences.size();

    for (int i = 0; i < newFileReferences.size(); i++) {
      String newReference = toNewFileReference(oldFileReferences.get(i), newRootDirectory);
      if (StringUtil.isNotEmpty(newReference)) {
        HttpFilePath newFile = newFileReferences.get(i);
        newFile.replace(HttpRequestPsiFactory.createFilePath(project, newReference));
      }
    }
  }

  @Nullable
  private static String toNewFileReference(@Nullable HttpFilePath oldFileReference, @NotNull String newRootDirectory) {
    // Resolution uses the original element, so relative paths are interpreted from the source
    // file's directory.
    PsiFile resolved = FileReferenceUtil.findFile(oldFileReference);
    if (resolved == null) {
      return null;
    }

    String logDirectory = HttpRequestHistoryManager.getInstance(oldFileReference.getProject()).getLogDirectoryPath();
    // Files outside the log directory get a '/'-separated path relative to the new root. For
    // example, "/p/data/body.json" seen from "/p/api" becomes "../data/body.json".
    if (!FileUtil.isAncestor(logDirectory, resolved.getVirtualFile().getPath(), false)) {
      return FileUtil.getRelativePath(newRootDirectory, resolved.getVirtualFile().getPath(), '/');
    }

    return null;
  }

  @NotNull
  private static List<HttpFilePath> toInputFiles(@NotNull HttpRequest request) {
    HttpRequestBody body = request.getRequestBody();
    if (body instanceof HttpRequestMessagesGroup) {
      return toInputFiles(((HttpRequestMessagesGroup)body).getRequestMessageList()).collect(Collectors.toList());
    }
    else if (body instanceof HttpMultipartMessage) {
      return ((HttpMultipartMessage)body).getMultipartFieldList()
                                         .stream()
                                         .flatMap(field -> toInputFiles(field.getRequestMessages()))
                                         .collect(Collectors.toList());
    }
    return ContainerUtil.emptyList();
  }

  @NotNull
  private static Stream<HttpFilePath> toInputFiles(@NotNull List<HttpRequestMessage> messages) {
    return messages
      .stream()
      .filter(message -> message instanceof HttpInputFile)
      .map(file -> (HttpInputFile)file)
      .map(HttpInputFile::getFilePath);
  }

  @NotNull
  private static List<HttpFilePath> toDiffFiles(@NotNull HttpRequest request) {
    // Difference-file paths sit on the request itself, not in its body.
    return request.getDifferenceFileList().stream().map(HttpDifferenceFile::getFilePath).collect(Collectors.toList());
  }

  @NotNull
  private VirtualFile moveRequest(@NotNull String path, @NotNull HttpRequestPsiFile toMove)
    throws IOException, HttpRequestRefactoringException {
    // A path whose extension is missing or not one of the request file type's extensions (compared
    // ignoring case) gets the default extension appended. So "notes.txt" becomes "notes.txt" plus
    // the default extension.
    String extension = PathUtil.getFileExtension(PathUtil.getFileName(path));

    final boolean noExtension = StringUtil.isEmpty(extension) ||
                                !StreamEx.of(HttpRequestFileType.INSTANCE.getExtensions())
                                         .anyMatch(ext -> StringUtil.equalsIgnoreCase(ext, extension));
    String fullPath = noExtension ? PathUtil.makeFileName(path, HttpRequestFileType.INSTANCE.getDefaultExtension()) : path;

    VirtualFile targetFile = LocalFileSystem.getInstance().findFileByPath(fullPath);
    if (targetFile == null) {
      // A new file gets the request followed by a separator. An existing file is edited in place
      // instead.
      targetFile = moveToNewFile(toMove.getText() + HttpRequestPsiConverter.getSeparator(), fullPath);
    }
    else {
      moveToExistingFile(toMove.getText(), targetFile);
    }
    return targetFile;
  }

  @NotNull
  private static TextRange getRequestRange(HttpRequestBlock request, HttpRequestBlock[] requests) {
    // The widened range only applies when the block is alone, because the whole file is then
    // deleted anyway.
    TextRange range = HttpRequestPsiUtils.getRequestsRange(request, request);
    return requests.length == 1 && range.getStartOffset() > 0 ? new TextRange(0, range.getEndOffset()) : range;
  }

  @NotNull
  private VirtualFile moveToNewFile(@NotNull String request, @NotNull String path)
    throws IOException, IncorrectOperationException {
    String directoryPath = PathUtil.getParentPath(path);

    PsiDirectory directory = createDirectoryIfMissing(myProject, directoryPath);
    if (directory != null) {
      String fileName = PathUtil.getFileName(path);
      PsiFile newRequestFile = PsiFileFactory.getInstance(myProject)
                                             .createFileFromText(fileName, HttpRequestFileType.INSTANCE, request);

      PsiElement result = directory.add(newRequestFile);
      VirtualFile file = result.getContainingFile().getVirtualFile();
      if (file != null) {
        return file;
      }
    }

    throw new IOException(RestClientBundle.message("rest.client.refactoring.cannot.create.file"));
  }

  private void moveToExistingFile(@NotNull String request, @NotNull VirtualFile file)
    throws HttpRequestRefactoringException {
    PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
    if (!(psiFile instanceof HttpRequestPsiFile)) {
      throw new HttpRequestRefactoringException(RestClientBundle.message("rest.client.refactoring.target.file.is.invalid"));
    }

    PsiDocumentManager manager = PsiDocumentManager.getInstance(myProject);
    Document document = manager.getDocument(psiFile);
    if (document == null) {
      throw new HttpRequestRefactoringException(RestClientBundle.message("rest.client.refactoring.target.file.is.invalid"));
    }

    if (!hasFirstSeparator(psiFile)) {
      document.insertString(0, HttpRequestPsiConverter.getSeparator() + "\n");
    }

    document.insertString(0, request);
    manager.commitDocument(document);
  }

  /**
   * Skips leading whitespace. If the first element is a block, its first non-whitespace child is
   * checked, since the separator may be parsed inside the block.
   */
  private static boolean hasFirstSeparator(@NotNull PsiFile psiFile) {
    PsiElement firstChild = HttpRequestPsiUtils.getNextSiblingIgnoreWhitespace(psiFile.getFirstChild(), false);
    if (firstChild instanceof HttpRequestBlock) {
      firstChild = HttpRequestPsiUtils.getNextSiblingIgnoreWhitespace(firstChild.getFirstChild(), false);
    }
    return firstChild != null && HttpRequestPsiUtils.isOfType(firstChild, HttpRequestElementTypes.REQUEST_SEPARATOR);
  }

  @Nullable
  private static PsiDirectory createDirectoryIfMissing(@NotNull Project project, @NotNull String path)
    throws IOException {
    // Returns null when either the virtual directory or its PSI directory cannot be found;
    // moveToNewFile turns that into an IOException.
    VirtualFile directory = VfsUtil.createDirectoryIfMissing(path);
    return directory != null ? PsiManager.getInstance(project).findDirectory(directory) : null;
  }

  private static void showErrorHint(@NotNull Project project, @NotNull String message) {
    // No editor is passed, so the hint is shown without tying it to a caret position.
    CommonRefactoringUtil.showErrorHint(project, null, message, RefactoringBundle.getCannotRefactorMessage(null), null);
  }

  @NotNull
  @Override
  protected String getCommandName() {
    // The same name labels the refactoring in the usage view header and as the command name.
    return REFACTORING_NAME;
  }
}

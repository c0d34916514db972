/*
 * Keeps a history of executed requests as text in an HTTP request log file, newest first and
 * capped at getMaxHistorySize blocks, and saves response bodies as separate files next to it.
 * addToHistory runs one undoable write command. Inside it, getLogFile resolves the log file,
 * createResponseFile writes the body under a name built from a timestamp and the status code, and
 * the post-processor is told that name. Then the oldest blocks and the response files they
 * reference are removed, and the new request text is inserted at the top. The log file is held
 * through a smart pointer shared by the synchronized getLogFile, setLogFile and
 * getLogDirectoryPath; setLogFile redirects where requests are logged.
 */
package com.intellij.ws.http.request.run;

import com.intellij.codeInsight.actions.ReformatCodeProcessor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.project.ProjectKt;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.SmartList;
import com.intellij.ws.http.request.HttpRequestFileType;
import com.intellij.ws.http.request.HttpRequestPsiConverter;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.psi.HttpDifferenceFile;
import com.intellij.ws.http.request.psi.HttpFilePath;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.rest.client.RestClientBundle;
import com.intellij.ws.rest.client.RestClientFileUtil;
import com.intellij.ws.rest.client.RestClientRequest;
import com.intellij.ws.rest.client.RestClientResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides logic about maintaining history of executed REST Client requests.
 */
public class HttpRequestHistoryManager {
  private static final Logger LOG = Logger.getInstance("#com.intellij.ws.http.request.run.HttpRequestHistoryManager");
  
  /**
   * Appended to the project's directory store path to form the default folder for the log and its
   * response files.
   */
  private static final String DEFAULT_HTTP_REQUESTS_ROOT = "/httpRequests";
  /**
   * The log file name takes the HTTP request file type's default extension.
   */
  private static final String DEFAULT_LOG_FILE_NAME =
    PathUtil.makeFileName("http-requests-log", HttpRequestFileType.INSTANCE.getDefaultExtension());
  private static final String ACTION_TITLE = RestClientBundle.message("http.request.save.log.file.action.title");
  private static final String REFORMAT_RESPONSE_COMMAND = RestClientBundle.message("http.request.reformat.response.action.title");

  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
  /**
   * Together with DATE_FORMAT this builds names as date, a literal "T", then six time digits of a
   * 24-hour clock with no separators.
   */
  private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HHmmss");

  /**
   * Default cap on the number of request blocks kept; it is read only through getMaxHistorySize,
   * which subclasses can override.
   */
  private static final int CAPACITY = 50;

  public static HttpRequestHistoryManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, HttpRequestHistoryManager.class);
  }

  @NotNull
  private final Project myProject;
  /**
   * Null until getLogFile resolves a file or setLogFile sets one; the pointer keeps tracking the
   * file across PSI changes.
   */
  @Nullable
  private SmartPsiElementPointer<HttpRequestPsiFile> myLogFilePointer;

  public HttpRequestHistoryManager(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Uses the parent folder of the current log file, and falls back to the default folder when
   * there is no pointer, the file is gone, or the parent path is empty.
   */
  @NotNull
  public synchronized String getLogDirectoryPath() {
    if (myLogFilePointer != null) {
      HttpRequestPsiFile file = myLogFilePointer.getElement();
      final String directory = file != null ? PathUtil.getParentPath(file.getVirtualFile().getPath()) : null;
      if (StringUtil.isNotEmpty(directory)) {
        return directory;
      }
    }
    return getDefaultDirectoryPath(myProject);
  }

  @NotNull
  public static String getDefaultDirectoryPath(@NotNull Project project) {
    String configRoot = ProjectKt.getStateStore(project).getDirectoryStorePath(true);
    return configRoot + DEFAULT_HTTP_REQUESTS_ROOT;
  }

  /**
   * Always looks in the default folder, never in a file set through setLogFile. It returns an
   * existing non-directory file, or else creates any missing parent folders and the file inside a
   * write action. Callers must hold read access.
   */
  @NotNull
  public static VirtualFile findFile(@NotNull Project project, @NotNull String fileName) throws IOException {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    String rootPath = getDefaultDirectoryPath(project);
    String fullPath = rootPath + "/" + fileName;
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(fullPath);
    if (file != null && !file.isDirectory()) {
      return file;
    }

    return WriteAction.compute(() -> {
      String parentPath = PathUtil.getParentPath(fullPath);
      VirtualFile parent = VfsUtil.createDirectories(parentPath);
      return parent.findOrCreateChildData(LocalFileSystem.getInstance(), fileName);
    });
  }

  public void addToHistory(@NotNull RestClientRequest request, @Nullable RestClientResponse response) {
    addToHistory(request, response, HttpRequestPostProcessor.EMPTY_PROCESSOR);
  }

  public void addToHistory(@NotNull RestClientRequest request, @Nullable RestClientResponse response,
                           @NotNull HttpRequestPostProcessor processor) {
    // Taken before the deferred runnable, so the response file name reflects the call time.
    long time = System.currentTimeMillis();
    Runnable runnable = () -> {
      // With logging disabled, the processor still gets a message explaining why nothing was
      // saved.
      if (!request.config.isLogResponse()) {
        processor.onResponseExecuted(RestClientBundle.message("rest.client.cannot.execute.response.processor.log.disabled"));
        return;
      }

      HttpRequestPsiFile logFile;
      try {
        logFile = getLogFile();
      }
      catch (HttpRequestInvalidLogFileException e) {
        LOG.warn("Cannot save HTTP request because log file doesn't exists");
        processor.onResponseExecuted(null);
        return;
      }
      VirtualFile logDirectory = logFile.getParent() != null ? logFile.getParent().getVirtualFile() : null;
      // Without a directory the request is still logged, but no response file is written and no
      // old response files are deleted.
      if (logDirectory == null) {
        LOG.warn("Cannot save response output because log directory is invalid");
      }
      // Null when there is no response, no directory, zero-length content, or a write failure; the
      // logged request then references no file.
      String fileName =
        response != null && logDirectory != null ? createResponseFile(response, logDirectory, time) : null;
      if (LOG.isDebugEnabled() && StringUtil.isNotEmpty(fileName)) {
        LOG.debug("Saved response output in '" + fileName + "'");
      }
      // The processor learns the file name before the log document is edited.
      processor.onResponseExecuted(fileName);
      String text = HttpRequestPsiConverter.toPsiHttpRequest(request, fileName);
      if (LOG.isDebugEnabled()) {
        LOG.debug("Saving: '" + text + "'");
      }

      PsiDocumentManager manager = PsiDocumentManager.getInstance(logFile.getProject());
      Document document = manager.getDocument(logFile);
      if (document != null) {
        HttpRequestBlock[] requests = HttpRequestPsiUtils.getRequestBlocks(logFile);
        // For example, with a cap of 50 and 50 existing blocks, every block from index 49 to the
        // end is removed, so 50 remain after the insertion. Their response files are deleted
        // first, while those blocks can still be read.
        if (requests.length >= getMaxHistorySize()) {
          if (logDirectory != null) {
            deleteHistoryFiles(logDirectory, requests[getMaxHistorySize() - 1]);
          }

          TextRange range =
            HttpRequestPsiUtils.getRequestsRange(requests[getMaxHistorySize() - 1], requests[requests.length - 1]);
          boolean isElementAfter = HttpRequestPsiUtils.getNextSiblingIgnoreWhitespace(requests[requests.length - 1], true) != null;
          // If nothing follows the last block, deletion runs to the end of the document so
          // trailing text goes with it.
          int endOffset = isElementAfter ? range.getEndOffset() : document.getTextLength();
          document.deleteString(range.getStartOffset(), endOffset);
        }

        // Offset 0 keeps the newest request first.
        document.insertString(0, text);
        // Committing lets the next call's getRequestBlocks see this insertion.
        manager.commitDocument(document);
      }
    };
    ApplicationManager.getApplication().runWriteAction(
      () -> CommandProcessor.getInstance().executeCommand(myProject, runnable, ACTION_TITLE, null, UndoConfirmationPolicy.DEFAULT, false));
  }

  /**
   * Each path is handled on its own: a missing file is logged and skipped, and a failed delete is
   * logged as a warning without stopping the rest.
   */
  private void deleteHistoryFiles(@NotNull VirtualFile directory, @Nullable HttpRequestBlock request) {
    List<String> toDelete = collectFilesToDelete(directory, request);
    for (String path : toDelete) {
      try {
        VirtualFile response = directory.getFileSystem().findFileByPath(path);
        if (response == null) {
          LOG.debug("File with response output doesn't exists ('" + path + "')");
          continue;
        }

        response.delete(this);
        LOG.debug("Deleted " + path);
      }
      catch (Exception e) {
        LOG.warn("Cannot delete response output file ('" + path + "')", e);
      }
    }
  }

  @NotNull
  private static List<String> collectFilesToDelete(@NotNull VirtualFile directory, @Nullable HttpRequestBlock request) {
    List<String> paths = new SmartList<>();
    while (request != null) {
      final List<HttpDifferenceFile> diffFiles = request.getRequest().getDifferenceFileList();
      for (HttpDifferenceFile diffFile : diffFiles) {
        HttpFilePath filePath = diffFile.getFilePath();
        if (filePath != null && !FileUtil.isAbsolutePlatformIndependent(filePath.getPresentablePath())) {
          String presentablePath = PathUtil.toSystemIndependentName(filePath.getPresentablePath());
          String absolutePath = FileUtil.toCanonicalPath(directory.getPath() + "/" + presentablePath, '/');
          if (FileUtil.isAncestor(directory.getPath(), absolutePath, false)) {
            paths.add(absolutePath);
          }
        }
      }
      request = PsiTreeUtil.getNextSiblingOfType(request, HttpRequestBlock.class);
    }
    return paths;
  }

  @Nullable
  private String createResponseFile(@NotNull RestClientResponse response, @NotNull VirtualFile logDirectory, long startTime) {
    // An empty body produces no file, so no name is returned.
    if (response.getContentLength() == 0) {
      return null;
    }

    int code = response.getStatusLine().getStatusCode();
    String mimeType = response.getContentType().getMimeType();
    // The file type chooses the extension and decides whether the saved content is reformatted.
    FileType fileType = RestClientFileUtil.findFileType(mimeType);

    try {
      String timestamp = timeToFileName(startTime);
      // With status 200 and a type whose default extension is json, the name is the timestamp
      // followed by ".200.json".
      String fileName = unique(logDirectory, code, fileType, timestamp);
      VirtualFile responseFile = logDirectory.findOrCreateChildData(this, fileName);
      VfsUtil.saveText(responseFile, response.getContent());

      // Reformatting is skipped for plain text and for files too large to load as PSI.
      if (fileType != PlainTextFileType.INSTANCE
          && !SingleRootFileViewProvider.isTooLargeForContentLoading(responseFile)) {
        PsiFile file = PsiManager.getInstance(myProject).findFile(responseFile);
        if (file != null) {
          PsiFile[] files = {file};
          new ReformatCodeProcessor(myProject, files, REFORMAT_RESPONSE_COMMAND, null, false).run();
        }
      }
      return fileName;
    }
    catch (IOException e) {
      LOG.warn("Cannot create file with response output", e);
      return null;
    }
  }

  @NotNull
  private static String unique(@NotNull VirtualFile root, int code, @NotNull FileType fileType, @NotNull String timestamp) {
    // Tries the timestamp and code first, then timestamp-1, timestamp-2 and so on, before the code
    // and extension, until no child with that name exists.
    String fileName = PathUtil.makeFileName(timestamp + "." + code, fileType.getDefaultExtension());
    if (root.findChild(fileName) == null) {
      return fileName;
    }

    int i = 1;
    while (root.findChild(fileName) != null) {
      fileName = PathUtil.makeFileName(timestamp + "-" + (i++) + "." + code, fileType.getDefaultExtension());
    }
    return fileName;
  }

  @NotNull
  protected String timeToFileName(long time) {
    Date date = new Date(time);
    return DATE_FORMAT.format(date) + "T" + TIME_FORMAT.format(date);
  }

  protected int getMaxHistorySize() {
    return CAPACITY;
  }

  /**
   * @return file where REST Client log requests executions
   * @throws HttpRequestInvalidLogFileException when log file cannot be found
   */
  @NotNull
  public synchronized HttpRequestPsiFile getLogFile() throws HttpRequestInvalidLogFileException {
    // Resolution runs only when no pointer exists or its file is gone; otherwise the cached file
    // is returned.
    if (myLogFilePointer == null || myLogFilePointer.getElement() == null) {
      try {
        VirtualFile log = findFile(myProject, DEFAULT_LOG_FILE_NAME);
        PsiFile psiFile = PsiManager.getInstance(myProject).findFile(log);
        if (psiFile instanceof HttpRequestPsiFile) {
          myLogFilePointer = SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer((HttpRequestPsiFile)psiFile);
        }
        else {
          // An ignored or excluded location throws with the outermost such ancestor, and a file of
          // another type throws an invalid-type exception. Any other failure is logged and reaches
          // the generic exception below.
          if (FileIndexFacade.getInstance(myProject).isUnderIgnored(log)) {
            VirtualFile parent = getParentByCondition(log, (file) -> FileIndexFacade.getInstance(myProject).isUnderIgnored(file));
            throw HttpRequestInvalidLogFileException.createIgnoredLogException(myProject, parent.getPath());
          }
          if (Registry.is("ide.hide.excluded.files") && FileIndexFacade.getInstance(myProject).isExcludedFile(log)) {
            VirtualFile parent = getParentByCondition(log, (file) -> FileIndexFacade.getInstance(myProject).isExcludedFile(file));
            throw HttpRequestInvalidLogFileException.createExcludedLogException(parent.getPath());
          }
          // The invalid-type exception is thrown only for a valid, non-directory file in a
          // non-default project.
          if (psiFile != null && log.isValid() && !log.isDirectory() && !myProject.isDefault()) {
            throw HttpRequestInvalidLogFileException.createInvalidTypeException(myProject, psiFile.getFileType());
          }
          LOG.error("HTTP Requests Log file is invalid: " + psiFile +
                    ". Path: '" + log.getPresentableUrl() + "'" +
                    ", valid: " + log.isValid() +
                    ", dir: " + log.isDirectory() +
                    ", default project: " + myProject.isDefault());
        }
      }
      catch (IOException e) {
        // After an I/O failure the pointer stays unresolved, so the generic exception below is
        // thrown.
        LOG.error(e);
      }
    }

    HttpRequestPsiFile file = myLogFilePointer != null ? myLogFilePointer.getElement() : null;
    if (file == null) {
      throw new HttpRequestInvalidLogFileException();
    }
    return file;
  }

  @NotNull
  private static VirtualFile getParentByCondition(@NotNull VirtualFile file, @NotNull Condition<VirtualFile> condition) {
    VirtualFile target = file;
    while (file != null && condition.value(file)) {
      target = file;
      file = file.getParent();
    }
    return target;
  }

  /**
   * Sets up file to where REST Client should log its requests
   *
   * @param logfile to set
   */
  public synchronized void setLogFile(@NotNull HttpRequestPsiFile logfile) {
    // Replaces any earlier pointer; getLogFile uses this file until it becomes invalid, and then
    // re-resolves the default file.
    myLogFilePointer = SmartPointerManager.getInstance(logfile.getProject()).createSmartPsiElementPointer(logfile);
  }
}

/*
 * Creates HTTP client environment JSON files from an internal file template and opens the new file
 * in the editor. The protected helpers isFileExistsInCurrentDirectory and createHttpClientEnvFile
 * both find their target folder through getPsiDirectory. That method prefers a single directory
 * selected in the IDE view and otherwise derives one from the current file. Creation runs inside a
 * named write command, and an optional default variable name taken from the event is passed to the
 * template as "name".
 */
package com.intellij.ws.actions.environment;

import com.intellij.ide.IdeView;
import com.intellij.ide.actions.CreateFileFromTemplateAction;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.scratch.ScratchRootType;
import com.intellij.json.JsonFileType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.project.ProjectKt;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.http.request.HttpClientDataKeys;
import com.intellij.ws.http.request.environment.HttpRequestEnvironmentInputFilter;
import com.intellij.ws.rest.client.RestClientBundle;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.LocalFileFinder;

/**
 * The common action superclass for creating public and private HTTP client environment files.
 */
public abstract class HttpRequestNewEnvironmentFileAction extends AnAction implements DumbAware {
  /**
   * Chooses which file name getEnvFilename returns.
   */
  public enum EnvironmentType {
    PUBLIC,
    PRIVATE
  }

  /**
   * The JSON file type's icon is used as the action icon.
   */
  protected HttpRequestNewEnvironmentFileAction(@Nullable String actionName, @NotNull String description) {
    super(actionName, description, JsonFileType.INSTANCE.getIcon());
  }

  @Nls
  @NotNull
  public abstract String getDetailedDescription();

  @Override
  public boolean isDumbAware() {
    return true;
  }

  /**
   * Returns true only when a project is open, a target directory resolves, and that directory
   * already holds a child with exactly this name. Any missing piece yields false.
   */
  protected boolean isFileExistsInCurrentDirectory(@NotNull AnActionEvent e, @NotNull String filename) {
    Project project = e.getProject();
    if (project != null) {
      final PsiDirectory psiDir = getPsiDirectory(e);
      final VirtualFile virtualDir = psiDir != null ? psiDir.getVirtualFile() : null;
      if (virtualDir != null) {
        // findChild looks at direct children only, so a same-named file in a subfolder does not
        // count.
        return virtualDir.isDirectory() && virtualDir.findChild(filename) != null;
      }
    }

    return false;
  }

  /**
   * If no directory resolves, the write command still runs but creates and opens nothing.
   */
  protected void createHttpClientEnvFile(@NotNull AnActionEvent e, @Nullable String filename, @NotNull String templateName) {
    final PsiDirectory psiDirectory = getPsiDirectory(e);
    final String defaultVariableName = e.getData(HttpClientDataKeys.ENV_VARIABLE_DEFAULT_NAME);
    WriteCommandAction.writeCommandAction(e.getProject())
      .withName(RestClientBundle.message("http.request.create.new.environment.file.command.name"))
      .run(() -> {
        if (psiDirectory != null) {
          FileTemplate template = FileTemplateManager.getInstance(psiDirectory.getProject()).getInternalTemplate(templateName);

          // For example, a default name of "dev" gives the template the variable name=dev. Without
          // one, the template gets an empty map.
          Map<String, String> variables = defaultVariableName != null
                                          ? ContainerUtil.<String, String>immutableMapBuilder()
                                            .put("name", defaultVariableName)
                                            .build()
                                          : Collections.emptyMap();
          final PsiFile file = CreateFileFromTemplateAction.createFileFromTemplate(filename, template, psiDirectory, null, true, variables);
          // The file is opened and focused only when creation returns a file backed by a virtual
          // file.
          if (file != null) {
            final VirtualFile virtualFile = file.getVirtualFile();
            if (virtualFile != null) {
              FileEditorManager.getInstance(file.getProject()).openFile(virtualFile, true);
            }
          }
        }
      });
  }

  /**
   * Resolution order is as follows. First, exactly one directory selected in the IDE view.
   * Otherwise, the folder of the current file. Scratch files and files under the project's store
   * folder are the exception and use the project file directory instead. Returns null when nothing
   * applies, for example with two selected directories and no current file.
   */
  @Nullable
  private static PsiDirectory getPsiDirectory(AnActionEvent e) {
    DataContext dataContext = e.getDataContext();
    IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
    if (view != null) {
      PsiDirectory[] directories = view.getDirectories();
      // With zero or several selected directories the choice is ambiguous, so resolution falls
      // through to the current file.
      if (directories.length == 1) return directories[0];
    }
    VirtualFile currentFile = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    if (currentFile == null) return null;
    if (e.getProject() == null) return null;

    PsiFile currentPsiFile = PsiManager.getInstance(e.getProject()).findFile(currentFile);
    if (currentPsiFile == null) return null;

    // For these files the new file goes to the project file directory rather than beside the
    // current file.
    if (ScratchRootType.getInstance().containsFile(currentFile) || isInsideProjectIdeaDir(currentPsiFile)) {
      VirtualFile directory = PlatformDataKeys.PROJECT_FILE_DIRECTORY.getData(dataContext);
      return directory != null ? PsiManager.getInstance(e.getProject()).findDirectory(directory) : null;
    }
    return currentPsiFile.getContainingDirectory();
  }

  /**
   * True only for a directory-based, non-default project whose base path plus "/" plus the store
   * folder exists locally and is an ancestor of the file. Otherwise false.
   */
  private static boolean isInsideProjectIdeaDir(@NotNull PsiFile file) {
    if (ProjectKt.isDirectoryBased(file.getProject()) && !file.getProject().isDefault()) {
      String path = file.getProject().getBasePath() + "/" + Project.DIRECTORY_STORE_FOLDER;
      VirtualFile ideaDir = LocalFileFinder.findFile(path);
      if (ideaDir == null) return false;
      // With strict set to false, the store directory itself also counts as inside.
      return VfsUtilCore.isAncestor(ideaDir, file.getVirtualFile(), false);
    }
    return false;
  }

  @Nullable
  public static String getEnvFilename(@NotNull EnvironmentType environmentType) {
    switch (environmentType) {
      case PRIVATE:
        return HttpRequestEnvironmentInputFilter.ENV_PRIVATE_FILE_NAMES[0];
      case PUBLIC:
        return HttpRequestEnvironmentInputFilter.ENV_FILE_NAMES[0];
    }
    return null;
  }
}

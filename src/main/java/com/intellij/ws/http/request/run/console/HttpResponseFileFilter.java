/*
 * A console filter that turns the text after a leading "> " into a link. The link opens the file
 * in an editor, but only when the path names an existing file that is not a directory.
 */
package com.intellij.ws.http.request.run.console;

import com.intellij.execution.filters.Filter;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the path of a {@code > path} console line, when it names a file, a link that opens it.
 */
public class HttpResponseFileFilter implements Filter {
  private static final String PREFIX = "> ";

  @NotNull private final Project myProject;

  public HttpResponseFileFilter(@NotNull Project project) {
    myProject = project;
  }

  @Nullable
  @Override
  public Result applyFilter(@NotNull String line, int entireLength) {
    if (!line.startsWith(PREFIX)) return null;
    String path = line.substring(PREFIX.length()).trim();
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
    if (file == null || file.isDirectory()) return null;
    // entireLength is the console text length up to the end of this line, so subtracting the line
    // length gives the line's start. For example, 120 and "> /tmp/a.json" (13 chars) give a start
    // of 109 and a link end of 120.
    int start = entireLength - line.length() + PREFIX.length();
    return new Result(start, start + path.length(), project -> FileEditorManager.getInstance(myProject).openFile(file, true));
  }
}

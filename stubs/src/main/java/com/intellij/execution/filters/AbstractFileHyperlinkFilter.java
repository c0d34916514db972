// Stand-in for the IDE platform API.
package com.intellij.execution.filters;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.List;

public abstract class AbstractFileHyperlinkFilter implements Filter {
  private final Project myProject;
  private final String myBaseDir;

  protected AbstractFileHyperlinkFilter(Project project, String baseDir) {
    myProject = project;
    myBaseDir = baseDir;
  }

  public abstract List<FileHyperlinkRawData> parse(String line);

  @Override
  public Result applyFilter(String line, int entireLength) {
    int lineStart = entireLength - line.length();
    // Returns only the first link on a line that resolves to a file, whereas the platform reports
    // every link.
    for (FileHyperlinkRawData data : parse(line)) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(myBaseDir, data.getFilePath()));
      if (file != null) {
        return new Result(lineStart + data.getHyperlinkStartInd(), lineStart + data.getHyperlinkEndInd(),
                          project -> new OpenFileDescriptor(myProject, file, data.getDocumentLine(), data.getDocumentColumn()).navigate(true));
      }
    }
    return null;
  }
}

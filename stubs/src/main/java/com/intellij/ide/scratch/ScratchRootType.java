// Stand-in for the IDE platform API.
package com.intellij.ide.scratch;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.*;

import java.io.IOException;
import java.nio.file.Path;

public class ScratchRootType {
  private static final ScratchRootType INSTANCE = new ScratchRootType();

  public static ScratchRootType getInstance() {
    return INSTANCE;
  }

  private static Path root(Project project) {
    return Path.of(project.getBasePath(), "scratches");
  }

  public VirtualFile findFile(Project project, String name, ScratchFileService.Option option) {
    return LocalFileSystem.getInstance().findFileByIoFile(root(project).resolve(name).toFile());
  }

  public VirtualFile createScratchFile(Project project, String name, Language language, String text) {
    try {
      VirtualFile file = VfsUtil.createDirectories(root(project).toString()).findOrCreateChildData(this, name);
      VfsUtil.saveText(file, text);
      return file;
    }
    catch (IOException e) {
      return null;
    }
  }

  public boolean containsFile(VirtualFile file) {
    // Any file whose parent folder is named scratches counts, wherever that folder is, rather than
    // only files under the real scratch root.
    return file != null && file.getParent() != null && file.getParent().getName().equals("scratches");
  }
}

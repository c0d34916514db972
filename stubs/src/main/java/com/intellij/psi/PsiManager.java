// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.PsiJavaFileImpl;

import java.util.*;

public class PsiManager {
  private final Project myProject;
  private final Map<String, PsiFile> myFiles = new HashMap<>();
  private final Map<String, Long> myStamps = new HashMap<>();

  public PsiManager(Project project) {
    myProject = project;
  }

  public static PsiManager getInstance(Project project) {
    return project.getService(PsiManager.class);
  }

  public Project getProject() {
    return myProject;
  }

  public synchronized PsiFile findFile(VirtualFile file) {
    if (file == null || !file.exists() || file.isDirectory()) return null;
    PsiFile psiFile = myFiles.get(file.getPath());
    if (psiFile == null || myStamps.get(file.getPath()) != file.getModificationStamp()) {
      // Names ending in java, jsp or jspx all become Java files here, whatever file type the
      // platform would give them.
      if (List.of("java", "jsp", "jspx").contains(file.getExtension())) psiFile = new PsiJavaFileImpl(this, file);
      else if (FileTypeManager.getInstance().getFileTypeByFileName(file.getName()) instanceof LanguageFileType type) psiFile = PsiFileFactory.getInstance(myProject).parse(file.getName(), type.getLanguage(), file.loadText(), file);
      else psiFile = PsiFileFactory.getInstance(myProject).createPlainText(file);
      myStamps.put(file.getPath(), file.getModificationStamp());
      myFiles.put(file.getPath(), psiFile);
    }
    return psiFile;
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    return file != null && file.isDirectory() ? new PsiDirectory(this, file) : null;
  }
}

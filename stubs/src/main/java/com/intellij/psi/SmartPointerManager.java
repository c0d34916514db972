// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class SmartPointerManager {
  private final Project myProject;

  public SmartPointerManager(Project project) {
    myProject = project;
  }

  public static SmartPointerManager getInstance(Project project) {
    return project.getService(SmartPointerManager.class);
  }

  public static <E extends PsiElement> SmartPsiElementPointer<E> createPointer(E element) {
    return getInstance(element.getProject()).createSmartPsiElementPointer(element);
  }

  @SuppressWarnings("unchecked")
  public <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(E element) {
    if (element instanceof PsiFile file && file.getVirtualFile() != null) {
      VirtualFile vFile = file.getVirtualFile();
      return () -> vFile.exists() ? (E)PsiManager.getInstance(myProject).findFile(vFile) : null;
    }
    // Unlike the platform, a non-file element is not re-found after reparsing; once invalid it
    // gives null.
    return () -> element.isValid() ? element : null;
  }
}

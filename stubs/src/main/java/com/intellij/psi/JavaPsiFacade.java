// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.*;

public class JavaPsiFacade {
  private final Project myProject;

  public JavaPsiFacade(Project project) {
    myProject = project;
  }

  public static JavaPsiFacade getInstance(Project project) {
    return project.getService(JavaPsiFacade.class);
  }

  /**
   * Sees only classes in .java files whose path matches a prefix of the name under the scope
   * roots, unlike the platform, which uses indexes and also finds compiled library classes.
   */
  public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
    String path = qualifiedName.replace('.', '/');
    for (VirtualFile root : scope.getRoots()) {
      for (int end = path.indexOf('/'); ; end = path.indexOf('/', end + 1)) {
        VirtualFile file = root.findFileByRelativePath((end < 0 ? path : path.substring(0, end)) + ".java");
        if (file != null && PsiManager.getInstance(myProject).findFile(file) instanceof PsiJavaFile javaFile) {
          for (PsiClass aClass : javaFile.getClasses()) {
            PsiClass found = find(aClass, qualifiedName);
            if (found != null) return found;
          }
        }
        if (end < 0) break;
      }
    }
    return null;
  }

  private static PsiClass find(PsiClass aClass, String qualifiedName) {
    String name = aClass.getQualifiedName();
    if (qualifiedName.equals(name)) return aClass;
    if (!qualifiedName.startsWith(name + ".")) return null;
    for (PsiClass inner : aClass.getInnerClasses()) {
      PsiClass found = find(inner, qualifiedName);
      if (found != null) return found;
    }
    return null;
  }

  public List<PsiClass> getClasses(GlobalSearchScope scope) {
    List<PsiClass> result = new ArrayList<>();
    for (VirtualFile root : scope.getRoots()) collect(root, result);
    return result;
  }

  private void collect(VirtualFile file, List<PsiClass> result) {
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) collect(child, result);
    }
    else if ("java".equals(file.getExtension()) && PsiManager.getInstance(myProject).findFile(file) instanceof PsiJavaFile javaFile) {
      for (PsiClass aClass : javaFile.getClasses()) addWithInner(aClass, result);
    }
  }

  private static void addWithInner(PsiClass aClass, List<PsiClass> result) {
    result.add(aClass);
    for (PsiClass inner : aClass.getInnerClasses()) addWithInner(inner, result);
  }
}

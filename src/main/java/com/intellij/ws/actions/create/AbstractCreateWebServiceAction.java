/*
 * Creates a new Java source file for a web-service class from a name the user types. invokeDialog
 * builds its prompt from getKindName and passes the trimmed name to create. create writes into the
 * chosen directory whatever buildText returns for that directory's package and the new class name.
 * Subclasses supply only the kind name and the file text.
 */
package com.intellij.ws.actions.create;

import com.intellij.ide.actions.CreateElementActionBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.IncorrectOperationException;

import java.io.IOException;

import javax.swing.Icon;

/**
 * Base of the actions that create a web-service class: asks for the class name and writes the text that
 * {@link #buildText} gives into the chosen package's folder.
 */
public abstract class AbstractCreateWebServiceAction extends CreateElementActionBase {
  protected AbstractCreateWebServiceAction(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  protected abstract String getKindName();

  protected abstract String buildText(String packageQName, String className, PsiFile targetFile);

  @Override
  protected PsiElement[] invokeDialog(Project project, PsiDirectory directory) {
    final String name = Messages.showInputDialog(project, "Name of the new " + getKindName() + ":", "New " + getKindName(),
                                                 getTemplatePresentation().getIcon());
    // A cancelled dialog gives null, and a blank name creates nothing; surrounding spaces are
    // dropped, so " Foo " becomes Foo.java.
    return name == null || name.isBlank() ? PsiElement.EMPTY_ARRAY : create(name.trim(), directory);
  }

  protected PsiElement[] create(String className, PsiDirectory directory) {
    final String fileName = className + ".java";
    // This check must come first, because findOrCreateChildData below would return an existing
    // file and its text would then be overwritten.
    if (directory.findFile(fileName) != null) {
      throw new IncorrectOperationException(fileName + " already exists");
    }
    final String packageName = ProjectFileIndex.getInstance(directory.getProject()).getPackageNameByDirectory(directory.getVirtualFile());
    final PsiManager manager = directory.getManager();
    try {
      final VirtualFile file = directory.getVirtualFile().findOrCreateChildData(this, fileName);
      // buildText gets the PSI of the new, still empty file, and the package the project index
      // assigns to this directory.
      VfsUtil.saveText(file, buildText(packageName, className, manager.findFile(file)));
      // The PSI is looked up again after saving, so the returned element reflects the written
      // text.
      return new PsiElement[]{manager.findFile(file)};
    }
    catch (IOException e) {
      // An I/O failure is rethrown as IncorrectOperationException carrying only its message.
      throw new IncorrectOperationException(e.getMessage());
    }
  }
}

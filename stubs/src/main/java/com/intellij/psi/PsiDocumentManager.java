// Stand-in for the IDE platform API.
package com.intellij.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;

import java.util.*;

public class PsiDocumentManager {
  private final Project myProject;
  private final Map<PsiFile, Document> myDocuments = new IdentityHashMap<>();

  public PsiDocumentManager(Project project) {
    myProject = project;
  }

  public static PsiDocumentManager getInstance(Project project) {
    return project.getService(PsiDocumentManager.class);
  }

  public synchronized Document getDocument(PsiFile file) {
    Document document = file.getVirtualFile() != null ? FileDocumentManager.getInstance().getDocument(file.getVirtualFile())
                                                      : myDocuments.computeIfAbsent(file, f -> new Document(f.getText()));
    document.putUserData(PsiFileBase.PSI_FILE, file);
    return document;
  }

  public PsiFile getPsiFile(Document document) {
    PsiFile file = document.getUserData(PsiFileBase.PSI_FILE);
    {
      com.intellij.openapi.vfs.VirtualFile vFile = FileDocumentManager.getInstance().getFile(document);
      if (file == null && vFile != null) file = PsiManager.getInstance(myProject).findFile(vFile);
    }
    return file;
  }

  public void commitDocument(Document document) {
    PsiFile file = getPsiFile(document);
    // Rebuilds the whole tree by reparsing the full text, unlike the platform's incremental
    // reparse.
    if (file instanceof PsiFileBase base && !base.getText().equals(document.getText())) base.reparse(document.getText());
  }

  /**
   * Does nothing here, unlike the platform, which runs postponed formatting and unblocks the
   * document.
   */
  public void doPostponedOperationsAndUnblockDocument(Document document) {
  }
}

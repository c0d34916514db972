/*
 * Checks that preparing a request file appends a separator after its last request only when none
 * already follows it. The prepare helper writes the file, runs the updater on its PSI and returns
 * the resulting text.
 */
package com.intellij.ws.http.request.run;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class HttpRequestFileUpdaterTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  private String prepare(Project project, String name, String text) throws Exception {
    // newFile fails if the name already exists, so each call needs a distinct name.
    File file = temp.newFile(name);
    Files.writeString(file.toPath(), text);
    HttpRequestPsiFile psiFile = (HttpRequestPsiFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    HttpRequestFileUpdater.prepareHttpRequestFile(psiFile);
    return psiFile.getText();
  }

  @Test
  public void addsSeparatorOnlyWhenNoneFollowsTheLastRequest() throws Exception {
    Project project = new Project(temp.getRoot().toPath());
    // With no trailing separator, "\n\n###" is added after the last request.
    assertEquals("GET http://h/a\n\n###\nGET http://h/b\n\n###", prepare(project, "a.http", "GET http://h/a\n\n###\nGET http://h/b"));
    // A separator already follows the last request, so the text is unchanged.
    assertEquals("GET http://h/a\n\n###\n", prepare(project, "b.http", "GET http://h/a\n\n###\n"));
  }
}

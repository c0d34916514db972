/*
 * Checks that quick documentation is produced for a known dynamic variable and not for an unknown
 * one. Each case writes the marked text to a file in a temporary project, puts an editor caret at
 * the marker and asks DocumentationManager for the documentation there.
 */
package com.intellij.ws.http.request;

import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class HttpRequestVariableDocumentationProviderTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  /** The documentation at the '|' of the text. */
  private String doc(String name, String text) throws Exception {
    File file = new File(temp.getRoot(), name);
    // The '|' marker is removed before writing, so the file holds the request text alone.
    Files.writeString(file.toPath(), text.replace("|", ""));
    Project project = new Project(temp.getRoot().toPath());
    PsiFile psiFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    Editor editor = new Editor(project, new Document(psiFile.getText()));
    // The offset comes from the marked text, but it matches the stripped file because nothing
    // before the marker changes.
    editor.getCaretModel().moveToOffset(text.indexOf('|'));
    return DocumentationManager.generateDocumentation(editor, psiFile);
  }

  @Test
  public void documentsKnownDynamicVariables() throws Exception {
    assertEquals("<div class='definition'><pre>$timestamp</pre></div><div class='content'>The current UNIX timestamp in seconds</div>",
                 doc("a.http", "POST http://h\n\n{\"t\": {{$time|stamp}}}"));
    // An unknown dynamic variable gives null, not an empty documentation block.
    assertNull(doc("b.http", "GET http://h/{{$x|}}"));
  }
}

/*
 * Checks the Move refactoring on a single request block. The move helper opens an editor at given
 * text, presets the dialog answer as the target path, invokes MoveHandler and saves all documents.
 * The tests then read the files back from disk, so the save step must come before any read.
 */
package com.intellij.ws.http.request.refactoring;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileEditor.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.move.MoveHandler;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.ws.rest.client.RestClientBundle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.*;

public class HttpMoveRequestHandlerTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  private File file(String path) {
    // Paths are relative to the temporary root that each test's project also uses.
    return new File(temp.getRoot(), path);
  }

  private void write(String path, String text) throws IOException {
    FileUtil.writeToFile(file(path), text);
  }

  private String read(String path) throws IOException {
    return FileUtil.loadFile(file(path));
  }

  /** The Move refactoring with the caret at the text {@code caretAt} of {@code path}, answering {@code target}. */
  private Project move(String path, String caretAt, String target) {
    Project project = new Project(temp.getRoot().toPath());
    VirtualFile vFile = new VirtualFile(file(path));
    PsiFile psiFile = PsiManager.getInstance(project).findFile(vFile);
    // The caret goes to the first occurrence of caretAt, which selects the request block to move.
    OpenFileDescriptor descriptor = new OpenFileDescriptor(project, vFile, psiFile.getText().indexOf(caretAt));
    // Messages.ourAnswer is the preset reply to the target-path question the refactoring asks.
    Messages.ourAnswer = target;
    new MoveHandler().invoke(project, FileEditorManager.getInstance(project).openTextEditor(descriptor, true), psiFile, DataContext.EMPTY_CONTEXT);
    // Without saving, the edited documents would differ from what read loads from disk.
    FileDocumentManager.getInstance().saveAllDocuments();
    return project;
  }

  @Test
  public void movesRequestToNewFileAndRewritesInputPath() throws IOException {
    write("data/body.json", "{}");
    write("a.http", "GET http://h/1\n\n###\nPOST http://h/2\n\n< ./data/body.json\n\n###\nGET http://h/3\n");
    // The answer "sub/b" has no extension and names a new directory; the result is sub/b.http.
    Project project = move("a.http", "POST", "sub/b");
    assertEquals(RestClientBundle.message("rest.client.refactoring.move.request.description"), Messages.ourQuestions.get(Messages.ourQuestions.size() - 1));
    // The moved block is framed by separators, and its input-file path is rewritten relative to
    // the new location, gaining "../".
    assertEquals("###\nPOST http://h/2\n\n< ../data/body.json\n\n###", read("sub/b.http"));
    // The source keeps its remaining requests with one separator between them.
    assertEquals("GET http://h/1\n\n###\nGET http://h/3\n", read("a.http"));
    // The new file is opened as the second editor, after the source.
    assertEquals(file("sub/b.http").getAbsolutePath(), FileEditorManager.getInstance(project).getOpenFiles()[1].getPath());
  }

  @Test
  public void movesOnlyRequestToTopOfExistingFileAndDeletesSource() throws IOException {
    write("c.http", "GET http://h/c\n");
    write("one.http", "PUT http://h/one\n");
    move("one.http", "PUT", "c.http");
    // The moved request goes above the existing content, separated by "###".
    assertEquals("PUT http://h/one\n\n###\nGET http://h/c\n", read("c.http"));
    // Moving the only request in a file deletes that file.
    assertFalse(file("one.http").exists());
  }

  @Test
  public void targetThatIsNoRequestFileEndsInErrorHint() throws IOException {
    // The target name is a directory, so it is not a request file.
    assertTrue(file("d.http").mkdirs());
    write("a.http", "GET http://h/1\n\n###\nGET http://h/2\n");
    move("a.http", "GET", "d.http");
    List<String> hints = CommonRefactoringUtil.ourErrorHints;
    assertEquals(RestClientBundle.message("rest.client.refactoring.target.file.is.invalid"), hints.get(hints.size() - 1));
    // After the error hint, the source file is unchanged.
    assertEquals("GET http://h/1\n\n###\nGET http://h/2\n", read("a.http"));
  }
}

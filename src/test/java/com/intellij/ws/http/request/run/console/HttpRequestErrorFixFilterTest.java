/*
 * Runs a one-line request with the dev environment, which lacks the {{port}} variable, and checks
 * the links printed with the resulting error. Setup writes a private environment file where only
 * prod defines port, with its value taken from the local server's URL, so each test starts from
 * the same unresolved-variable error. click follows a console link by its visible text and returns
 * the editor manager, so a test can check where navigation landed.
 */
package com.intellij.ws.http.request.run.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.*;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.run.*;
import com.intellij.ws.http.request.run.config.HttpRequestFileExecutionConfig;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

public class HttpRequestErrorFixFilterTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();
  private LocalHttpServer server;
  private Project project;
  private String path;
  private ConsoleViewImpl console;

  @Before
  public void run() throws Exception {
    server = new LocalHttpServer();
    project = new Project(temp.getRoot().toPath());
    // qa ends with a trailing comma, which the one-comma test expects to be reused.
    Files.writeString(temp.newFile("http-client.private.env.json").toPath(),
                      "{\"dev\": {\"h\": \"x\"}, \"qa\": {\"a\": 1,}, \"prod\": {\"port\": \"" + server.url().substring(17) + "\"}}");
    path = temp.newFile("r.http").getPath();
    Files.writeString(new File(path).toPath(), "GET http://127.0.0.1:{{port}}/a\n");
    HttpRequestPsiFile file = (HttpRequestPsiFile)PsiManager.getInstance(project).findFile(new VirtualFile(new File(path)));
    new RunHttpRequestAction.RunRequestWithEnvAction(new HttpRequestFileExecutionConfig(file), "dev").actionPerformed(null);
    console = LocalHttpServer.lastConsole();
  }

  @After
  public void stop() {
    server.close();
  }

  /**
   * Clicks the first link whose highlighted range of the console text equals linkText; get()
   * throws when none does.
   */
  private FileEditorManager click(String linkText) {
    String text = console.getText();
    console.click(project, console.myHyperlinks.stream()
      .filter(link -> text.substring(link.getHighlightStartOffset(), link.getHighlightEndOffset()).equals(linkText)).findFirst().get());
    return FileEditorManager.getInstance(project);
  }

  @Test
  public void printsTheErrorAndLinksThePosition() {
    assertTrue(LocalHttpServer.lastConsole().getText().contains("Unresolved variable 'port' at " + path + ":1:22\n\n1. "));
    // An empty list means the request never reached the server.
    assertTrue(server.seen.isEmpty());
    assertEquals(21, click(path + ":1:22").getSelectedTextEditor().getCaretModel().getOffset());
  }

  @Test
  public void addsTheVariableWithOneComma() {
    List<ListPopup> popups = JBPopupFactory.getInstance().myPopups;
    // Each pass offers only the environments still lacking port: first dev and qa, then only qa.
    for (List<String> lacking : List.of(List.of("dev", "qa"), List.of("qa"))) {
      click("Add the variable to an environment");
      assertEquals(lacking, popups.get(popups.size() - 1).getListStep().getValues());
      popups.get(popups.size() - 1).choose(lacking.get(0));
    }
    assertTrue(FileEditorManager.getInstance(project).getSelectedTextEditor().getDocument().getText().startsWith("{\"dev\": {\"h\": \"x\",\"port\": \"value\"}, \"qa\": {\"a\": 1,\"port\": \"value\"}, \"prod\""));
  }

  @Test
  public void createsAnEnvironmentFileAndRunsWithOneThatHasTheVariable() {
    click("Run with an environment that defines the variable");
    // Only prod defines port, so the request reaches the server.
    assertEquals(List.of("GET /a "), server.seen);
    assertEquals(new File(temp.getRoot(), "http-client.env.json").getPath(), click("Create an environment file with this variable").getSelectedEditors()[0].getFile().getPath());
    assertTrue(FileEditorManager.getInstance(project).getSelectedTextEditor().getDocument().getText().contains("\"port\": \"value\""));
  }
}

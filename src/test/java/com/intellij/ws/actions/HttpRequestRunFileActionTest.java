/*
 * Runs every request of an .http file against a local test server, under an environment chosen
 * from a popup. The helper writes a file into the temporary folder and wraps its PSI file and the
 * project in an event. It then calls update, so the returned event shows the action's visibility
 * and can be passed on to actionPerformed.
 */
package com.intellij.ws.actions;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.*;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.ws.http.request.run.LocalHttpServer;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import static org.junit.Assert.*;

public class HttpRequestRunFileActionTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  private AnActionEvent update(AnAction action, Project project, String name, String text) throws Exception {
    File file = temp.newFile(name);
    Files.writeString(file.toPath(), text);
    AnActionEvent event = AnActionEvent.createFromDataContext("", null, DataContext.of(Map.of(
      CommonDataKeys.PROJECT, project, CommonDataKeys.PSI_FILE, PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByPath(file.getPath())))));
    action.update(event);
    return event;
  }

  @Test
  public void offersTheEnvironmentsAndRunsTheFileWithTheChosenOne() throws Exception {
    try (LocalHttpServer server = new LocalHttpServer()) {
      Project project = new Project(temp.getRoot().toPath());
      AnAction action = ActionManager.getInstance().getAction("HttpRequestRunFile");
      String env = "{\"dev\": {\"host\": \"" + server.url() + "\", \"v\": \"d\"}, \"prod\": {\"v\": \"p\"}}";
      // The environment file itself is not runnable, so the action is hidden for it.
      assertFalse(update(action, project, "http-client.env.json", env).getPresentation().isVisible());
      AnActionEvent event = update(action, project, "r.http", "GET {{host}}/a?v={{v}}\n###\nPOST {{host}}/b\n\n{{v}}\n###\nDELETE {{host}}/c\n");
      assertTrue(event.getPresentation().isVisible());

      action.actionPerformed(event);
      List<ListPopup> popups = JBPopupFactory.getInstance().myPopups;
      ListPopup popup = popups.get(popups.size() - 1);
      assertEquals(Set.of("Run with Default Environment", "Run with No Environment", "Run with 'dev' Environment", "Run with 'prod' Environment"),
                   new HashSet<>(popup.getListStep().getValues()));
      // Choosing dev fills host with the server URL and v with d. The server records the three
      // requests in file order: GET /a?v=d and DELETE /c have an empty body, which leaves a
      // trailing space, and POST /b has the body d.
      popup.choose("Run with 'dev' Environment");
      assertEquals(List.of("GET /a?v=d ", "POST /b d", "DELETE /c "), server.seen);
      String text = LocalHttpServer.lastConsole().getText();
      assertTrue(text, text.matches("(?s).*\nGET /a\\?v=d \n.*\nPOST /b d\n.*\nDELETE /c \n.*"));
    }
  }
}

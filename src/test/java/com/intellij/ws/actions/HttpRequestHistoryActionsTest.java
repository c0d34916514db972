/*
 * Tests the HTTP client's history and example-collection actions, and the Examples link on the
 * request-editor panel, against a project rooted in a fresh temporary folder. Each test fires an
 * action with an event whose data context holds only the project. It then reads the outcome from
 * the open editors or from the newest popup or balloon that the popup factory keeps.
 */
package com.intellij.ws.actions;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.*;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ws.http.request.notification.HttpClientNotificationPanelProvider;
import com.intellij.ws.http.request.run.HttpRequestHistoryManager;
import com.intellij.ws.rest.client.RestClientBundle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JComponent;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class HttpRequestHistoryActionsTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  /**
   * The event carries no presentation, so the actions can get nothing but the project from the
   * data context.
   */
  private static AnActionEvent event(Project project) {
    return AnActionEvent.createFromDataContext("unknown", null, DataContext.of(Map.of(CommonDataKeys.PROJECT, project)));
  }

  /**
   * Returns the text of the most recently created balloon; with no balloons, get(-1) throws
   * IndexOutOfBoundsException and the test errors.
   */
  private static String lastBalloon() {
    List<Balloon> balloons = JBPopupFactory.getInstance().myBalloons;
    return balloons.get(balloons.size() - 1).getText();
  }

  @Test
  public void showHistoryOpensLogOrComplainsInDefaultProject() throws Exception {
    Project project = new Project(temp.getRoot().toPath());
    new HttpRequestShowHistoryAction().actionPerformed(event(project));
    // The history action opens the manager's log file as the first open editor.
    assertEquals(HttpRequestHistoryManager.getInstance(project).getLogFile().getVirtualFile(),
                 FileEditorManager.getInstance(project).getOpenFiles()[0]);

    // A project with a null root must not open the log; it must show the default-project failure
    // message as the newest balloon.
    new HttpRequestShowHistoryAction().actionPerformed(event(new Project(null)));
    assertEquals(RestClientBundle.message("http.request.show.log.file.action.failed.default.project"), lastBalloon());
  }

  @Test
  public void openCollectionOffersExamplesByNameAndOpensTheChosenOne() {
    Project project = new Project(temp.getRoot().toPath());
    new HttpRequestOpenCollectionAction().actionPerformed(event(project));
    List<ListPopup> popups = JBPopupFactory.getInstance().myPopups;
    ListPopup popup = popups.get(popups.size() - 1);
    assertEquals(List.of("Get Requests", "Post Requests"), popup.getListStep().getValues());
    popup.choose("Post Requests");
    assertEquals("post-requests.http", FileEditorManager.getInstance(project).getOpenFiles()[0].getName());

    new HttpRequestOpenCollectionAction().actionPerformed(event(new Project(null)));
    assertEquals(RestClientBundle.message("http.request.open.requests.collection.action.failed.default.project"), lastBalloon());
  }

  @Test
  public void examplesLinkOnRequestEditorPanelOpensCollectionUnderIt() throws Exception {
    FileEditorManager editors = FileEditorManager.getInstance(new Project(temp.getRoot().toPath()));
    // The .txt file gets no notification panel, while the .http file does, and that panel's first
    // component is the Examples link.
    assertNull(editors.openFile(new VirtualFile(temp.newFile("a.txt")), true)[0].getUserData(HttpClientNotificationPanelProvider.PANEL_KEY));
    JComponent panel = editors.openFile(new VirtualFile(temp.newFile("a.http")), true)[0].getUserData(HttpClientNotificationPanelProvider.PANEL_KEY);
    HyperlinkLabel examples = (HyperlinkLabel)panel.getComponent(0);
    assertEquals("Examples", examples.getText());
    examples.doClick();
    List<ListPopup> popups = JBPopupFactory.getInstance().myPopups;
    ListPopup popup = popups.get(popups.size() - 1);
    // The popup is anchored at the link that was clicked.
    assertSame(examples, popup.getAnchor());
    assertEquals(List.of("Get Requests", "Post Requests"), popup.getListStep().getValues());
    popup.choose("Get Requests");
    assertEquals("get-requests.http", editors.getSelectedEditors()[0].getFile().getName());
  }
}

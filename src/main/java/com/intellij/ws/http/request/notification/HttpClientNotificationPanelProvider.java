/*
 * Adds a panel with one hyperlink above editors of HTTP request files. Clicking the link runs the
 * HttpRequestOpenCollection action directly and hands it a data context, built on the spot, that
 * carries the project and the clicked label.
 */
package com.intellij.ws.http.request.notification;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotifications;
import com.intellij.ui.HyperlinkAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ws.http.request.HttpClientDataKeys;
import com.intellij.ws.http.request.HttpRequestFileType;
import com.intellij.ws.rest.client.RestClientBundle;

import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;

/**
 * The notification panel above request file editors: the editor keeps its panel in its user data under {@link #PANEL_KEY}.
 */
public final class HttpClientNotificationPanelProvider extends EditorNotifications.Provider<JComponent> {
  /**
   * Returned by getKey, so the same key object identifies this provider's panel on every editor.
   */
  public static final Key<JComponent> PANEL_KEY = Key.create("http.client.notification.panel");

  @Override
  public Key<JComponent> getKey() {
    return PANEL_KEY;
  }

  @Override
  public JComponent createNotificationPanel(VirtualFile file, FileEditor fileEditor, Project project) {
    // Any other file type gets null, which means no panel is shown for it.
    if (file.getFileType() != HttpRequestFileType.INSTANCE) {
      return null;
    }
    EditorNotificationPanel panel = new EditorNotificationPanel();
    HyperlinkLabel examples = new HyperlinkLabel(RestClientBundle.message("http.client.notification.panel.examples"));
    examples.addHyperlinkListener(new HyperlinkAdapter() {
      @Override
      protected void hyperlinkActivated(HyperlinkEvent e) {
        // Answers only the project key and the examples-label key; any other data id yields null,
        // so the action sees nothing else from the editor.
        DataContext context = dataId -> CommonDataKeys.PROJECT.is(dataId) ? project
                                        : HttpClientDataKeys.EXAMPLES_TOOLBAR_HYPERLINK_LABEL.is(dataId) ? examples : null;
        // The action is invoked with place HttpClient.NotificationPanel and no input event.
        ActionManager.getInstance().getAction("HttpRequestOpenCollection")
          .actionPerformed(AnActionEvent.createFromDataContext("HttpClient.NotificationPanel", null, context));
      }
    });
    panel.add(examples);
    return panel;
  }
}

/*
 * Opens the current project's request history log file in an editor. actionPerformed rejects a
 * missing or default project with an error balloon, asks HttpRequestHistoryManager for the log
 * file, and opens its virtual file. When that lookup throws HttpRequestInvalidLogFileException,
 * the exception message is shown in a balloon that offers an Open Configuration link if the
 * exception supplies a runnable for it.
 */
package com.intellij.ws.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.BalloonBuilder;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.ui.HyperlinkAdapter;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.run.HttpRequestHistoryManager;
import com.intellij.ws.http.request.run.HttpRequestInvalidLogFileException;
import com.intellij.ws.rest.client.RestClientBundle;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestShowHistoryAction extends AnAction {

  public HttpRequestShowHistoryAction() {
    super(RestClientBundle.message("http.request.show.log.file.action"));
    getTemplatePresentation().setDescription(RestClientBundle.message("http.request.show.log.file.action.description"));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null || project.isDefault()) {
      // No project is passed, so the balloon is not tied to project disposal, and no configuration
      // link is offered.
      showErrorBalloon(null, e, RestClientBundle.message("http.request.show.log.file.action.failed.default.project"), null);
      return;
    }
    try {
      HttpRequestPsiFile logFile = HttpRequestHistoryManager.getInstance(project).getLogFile();
      FileEditorManager.getInstance(project).openFile(logFile.getVirtualFile(), true);
    }
    catch (HttpRequestInvalidLogFileException ex) {
      // getOpenConfiguration may be null, in which case the balloon shows only the message.
      showErrorBalloon(project, e, ex.getMessage(), ex.getOpenConfiguration());
    }
  }

  protected void showErrorBalloon(@Nullable Project project, @NotNull AnActionEvent event, @NotNull String message, @Nullable Runnable openConfig) {
    InputEvent inputEvent = event.getInputEvent();
    RelativePoint point;
    // Any mouse event anchors the balloon at the click, regardless of where the action was
    // invoked.
    if (inputEvent instanceof MouseEvent) {
      point = new RelativePoint((MouseEvent)inputEvent);
    }
    else {
      point = JBPopupFactory.getInstance().guessBestPopupLocation(event.getDataContext());
    }
    // The href value is not checked; activating any link in the balloon runs openConfig.
    String htmlMessage = openConfig != null ? message + "<br/><a href=\"config\">Open Configuration</a>" : message;
    HyperlinkAdapter hyperlinkListener = openConfig != null ? new HyperlinkAdapter() {
      @Override
      protected void hyperlinkActivated(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          openConfig.run();
        }
      }
    } : null;
    BalloonBuilder balloonBuilder = JBPopupFactory.getInstance()
                                                  .createHtmlTextBalloonBuilder(htmlMessage, MessageType.ERROR, hyperlinkListener)
                                                  .setFadeoutTime(htmlMessage.length() > 100 ? 5000 : 2000);
    if (project != null) {
      // Ties the balloon's lifetime to the project so it is disposed when the project closes.
      balloonBuilder.setDisposable(project);
    }
    Balloon balloon = balloonBuilder
      .createBalloon();
    balloon.show(point, Balloon.Position.below);
  }
}

/*
 * Lets the user pick a request file from the collection directory supplied by
 * HttpRequestCollectionProvider and open it in an editor. actionPerformed rejects a missing or
 * default project, then showOpenFilePopup maps display names to file names, shows them in a sorted
 * list popup, and on selection looks the file up again in the collection directory and opens it.
 * When there is no usable project, no directory or no request file, an error balloon is shown
 * instead, placed by findBestPopupLocation just as the popup would be.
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
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.ArrayUtil;
import com.intellij.ws.http.request.HttpClientDataKeys;
import com.intellij.ws.http.request.HttpRequestCollectionProvider;
import com.intellij.ws.http.request.HttpRequestFileType;
import com.intellij.ws.rest.client.RestClientBundle;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestOpenCollectionAction extends AnAction {

  public HttpRequestOpenCollectionAction() {
    super(RestClientBundle.message("http.request.open.requests.collection.action"));
    getTemplatePresentation().setDescription(RestClientBundle.message("http.request.open.requests.collection.action.description"));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null || project.isDefault()) {
      showErrorBalloon(project, e, RestClientBundle.message("http.request.open.requests.collection.action.failed.default.project"));
      return;
    }
    // A false result means no popup was shown because there was nothing to list.
    boolean success = showOpenFilePopup(project, e);
    if (!success) {
      showErrorBalloon(project, e, RestClientBundle.message("http.request.open.requests.collection.action.failed.no.file"));
    }
  }


  public boolean showOpenFilePopup(@NotNull Project project, @NotNull AnActionEvent e) {
    // The provider may yield null, in which case the caller reports that no file was found.
    VirtualFile requestsCollectionFile = HttpRequestCollectionProvider.COLLECTION.getValue();

    if (requestsCollectionFile == null) {
      return false;
    }

    // Only children with the request file type's default extension are kept; Collectors.toMap
    // throws IllegalStateException if two file names produce the same display name.
    Map<String, String> files = StreamEx.of(requestsCollectionFile.getChildren())
      .filter(f -> FileUtilRt.extensionEquals(f.getPath(), HttpRequestFileType.INSTANCE.getDefaultExtension()))
      .map(VirtualFile::getName)
      .collect(Collectors.toMap(f -> getCollectionName(f), f -> f));

    if (files.isEmpty()) {
      return false;
    }

    String title = RestClientBundle.message("http.request.open.requests.collection.action");
    String[] collectionNames = ArrayUtil.toStringArray(files.keySet());
    // The map's key order is unspecified, so names are sorted to list them alphabetically.
    Arrays.sort(collectionNames);
    BaseListPopupStep<String> step = new BaseListPopupStep<String>(title, collectionNames) {
      @Override
      public PopupStep onChosen(String selectedValue, boolean finalChoice) {
        // doFinalStep closes the popup and runs the body afterwards.
        return doFinalStep(() -> {
          String fileName = files.get(selectedValue);

          if (fileName != null) {
            // The directory is read again at selection time, so a file removed while the popup was
            // open yields null and nothing is opened.
            VirtualFile selectedFile = findSelectedFile(fileName);

            if (selectedFile != null) {
              PsiFile httpFile = PsiManager.getInstance(project).findFile(selectedFile);

              // The file is opened only if it resolves to a PSI file in this project.
              if (httpFile != null) {
                FileEditorManager.getInstance(project).openFile(selectedFile, true);
              }
            }
          }
        });
      }

      @Nullable
      private VirtualFile findSelectedFile(@NotNull String name) {
        VirtualFile requestsCollectionFile = HttpRequestCollectionProvider.COLLECTION.getValue();

        if (requestsCollectionFile != null) {
          return StreamEx.of(requestsCollectionFile.getChildren())
            .filter(f -> FileUtil.namesEqual(f.getName(), name))
            .findAny()
            .orElse(null);
        }

        return null;
      }
    };
    ListPopup popup = JBPopupFactory.getInstance().createListPopup(step);
    HyperlinkLabel collectionLink;
    // When invoked from the notification panel and the examples link is in the data context, the
    // popup is anchored under that link; the assignment inside the condition captures it.
    if ("HttpClient.NotificationPanel".equals(e.getPlace()) &&
        ((collectionLink = e.getDataContext().getData(HttpClientDataKeys.EXAMPLES_TOOLBAR_HYPERLINK_LABEL)) != null)) {
      popup.showUnderneathOf(collectionLink);
    }
    else {
      popup.show(findBestPopupLocation(e));
    }
    // True means the popup was shown, not that a file was opened.
    return true;
  }

  @NotNull
  public static String getCollectionName(@NotNull String originalFileName) {
    String name = FileUtil.getNameWithoutExtension(originalFileName);
    return String.join(" ", StringUtil.wordsToBeginFromUpperCase(name).split("-"));
  }

  protected void showErrorBalloon(@Nullable Project project, @NotNull AnActionEvent event, @NotNull String message) {
    // Fades out after 2000 ms; with a project it is also disposed together with the project.
    BalloonBuilder balloonBuilder = JBPopupFactory.getInstance().createHtmlTextBalloonBuilder(message, MessageType.ERROR, null)
      .setFadeoutTime(2000);
    if (project != null) {
      balloonBuilder.setDisposable(project);
    }
    Balloon balloon = balloonBuilder.createBalloon();
    RelativePoint point = findBestPopupLocation(event);
    balloon.show(point, Balloon.Position.below);
  }

  @NotNull
  private static RelativePoint findBestPopupLocation(@NotNull AnActionEvent event) {
    InputEvent inputEvent = event.getInputEvent();
    RelativePoint point;
    if ("ContextToolbar".equals(event.getPlace()) && inputEvent instanceof MouseEvent) {
      point = new RelativePoint((MouseEvent)inputEvent);
    }
    else {
      point = JBPopupFactory.getInstance().guessBestPopupLocation(event.getDataContext());
    }
    return point;
  }
}

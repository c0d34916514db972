/*
 * Runs all requests of the current request file after the user picks an environment from a popup.
 * update shows and enables the action only for HttpRequestPsiFile, and actionPerformed builds a
 * label-to-action map whose entries are RunHttpRequestAction variants sharing one
 * HttpRequestFileExecutionConfig. Choosing a label runs the matching action with the original
 * event, so it sees the same data context as this action.
 */
package com.intellij.ws.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiFile;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.http.request.HttpClientDataKeys;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.environment.HttpRequestEnvironment;
import com.intellij.ws.http.request.environment.HttpRequestIndex;
import com.intellij.ws.http.request.run.RunHttpRequestAction;
import com.intellij.ws.http.request.run.config.HttpRequestExecutionConfig;
import com.intellij.ws.http.request.run.config.HttpRequestFileExecutionConfig;
import com.intellij.ws.rest.client.RestClientBundle;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class HttpRequestRunFileAction extends AnAction {

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    PsiFile currentFile = e.getData(CommonDataKeys.PSI_FILE);
    
    Project project = e.getProject();
    // Does nothing when there is no project or the file is not a request file; update normally
    // hides the action in that case.
    if (project != null && currentFile instanceof HttpRequestPsiFile) {
      showEnvironmentsPopup(project, e, (HttpRequestPsiFile) currentFile);
    }
  }

  private static void showEnvironmentsPopup(@NotNull Project project, @NotNull AnActionEvent e, @NotNull HttpRequestPsiFile containingFile) {
    String title = RestClientBundle.message("rest.client.request.run.all.environment.popup.header");
    Map<String, AnAction> actions = getActionsForPopup(project, containingFile);

    // Labels come from a hash map's key set, so their order in the popup is unspecified.
    BaseListPopupStep<String> step = new BaseListPopupStep<String>(title, ContainerUtil.newArrayList(actions.keySet())) {
      @Override
      public PopupStep onChosen(String selectedValue, boolean finalChoice) {
        // The selected value is always one of the map's keys, so the lookup finds an action.
        return doFinalStep(() -> actions.get(selectedValue).actionPerformed(e));
      }
    };
    ListPopup popup = JBPopupFactory.getInstance().createListPopup(step);
    // When the run-all link from the toolbar is in the data context, the popup is anchored under
    // it; otherwise a position is picked from the data context.
    HyperlinkLabel runAllLink = e.getDataContext().getData(HttpClientDataKeys.RUN_ALL_TOOLBAR_HYPERLINK_LABEL);
    if (runAllLink != null) {
      popup.showUnderneathOf(runAllLink);
    } else {
      popup.showInBestPositionFor(e.getDataContext());
    }
  }

  @NotNull
  private static Map<String, AnAction> getActionsForPopup(@NotNull Project project, @NotNull HttpRequestPsiFile containingFile) {
    // Runs before the environment list is read from the index.
    HttpRequestEnvironment.clearDefaultIfInvalid(project, containingFile);
    Collection<String> allEnvironments = HttpRequestIndex.getAllEnvironments(project, containingFile);
    // A single execution config for the whole file is shared by every popup action.
    HttpRequestExecutionConfig executionConfig = new HttpRequestFileExecutionConfig(containingFile);

    // The default-environment and no-environment entries are always present, even when the file
    // has no environments.
    Map<String, AnAction> actions = ContainerUtil.newHashMap(
      Pair.create(RestClientBundle.message("rest.client.request.run.all.with.default.environment"),
                  new RunHttpRequestAction.RunRequestWithDefaultEnvAction(executionConfig)),
      Pair.create(RestClientBundle.message("rest.client.request.run.all.with.no.environment"),
                  new RunHttpRequestAction.RunRequestWithoutEnvAction(executionConfig))
    );

    // Each environment adds a labelled entry; if a generated label matches an existing one, put
    // replaces the earlier action.
    for (String environment : allEnvironments) {
      actions.put(RestClientBundle.message("rest.client.request.run.all.with.environment", environment),
                  new RunHttpRequestAction.RunRequestWithEnvAction(executionConfig, environment));
    }

    return actions;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    PsiFile psiFile = e.getData(CommonDataKeys.PSI_FILE);
    // Enabled and visible together, so the action never shows disabled.
    e.getPresentation().setEnabledAndVisible(psiFile instanceof HttpRequestPsiFile);
  }
}

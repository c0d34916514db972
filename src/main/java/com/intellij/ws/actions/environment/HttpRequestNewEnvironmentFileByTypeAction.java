package com.intellij.ws.actions.environment;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.ws.http.request.run.HttpRequestNotifications;
import com.intellij.ws.rest.client.RestClientBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the environment file of one type from its internal template, named as the file, in the chosen folder and
 * opens it; says so when the folder has the file already. {@link Public} and {@link Private} are the registered actions.
 */
public class HttpRequestNewEnvironmentFileByTypeAction extends HttpRequestNewEnvironmentFileAction {
  @NotNull private final String myFilename;

  protected HttpRequestNewEnvironmentFileByTypeAction(@NotNull EnvironmentType type) {
    super(RestClientBundle.message("http.request.new.environment.file.action." + type),
          RestClientBundle.message("http.request.new.environment.file.action.description", getEnvFilename(type)));
    myFilename = getEnvFilename(type);
  }

  @NotNull
  @Override
  public String getDetailedDescription() {
    return getTemplatePresentation().getDescription();
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    if (isFileExistsInCurrentDirectory(e, myFilename)) {
      HttpRequestNotifications.showWarningBalloon(e.getProject(), getTemplatePresentation().getText(),
                                                  RestClientBundle.message("http.request.new.environment.file.exists", myFilename));
    }
    else {
      createHttpClientEnvFile(e, myFilename, myFilename);
    }
  }

  public static class Public extends HttpRequestNewEnvironmentFileByTypeAction {
    public Public() {
      super(EnvironmentType.PUBLIC);
    }
  }

  public static class Private extends HttpRequestNewEnvironmentFileByTypeAction {
    public Private() {
      super(EnvironmentType.PRIVATE);
    }
  }
}

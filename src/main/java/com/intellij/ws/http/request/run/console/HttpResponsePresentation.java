package com.intellij.ws.http.request.run.console;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.BooleanFunction;
import com.intellij.ws.http.request.cookies.HttpRequestCookiesStorage;
import com.intellij.ws.http.request.run.HttpRequestHistoryManager;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A response as a console prints it: status line, headers and body (the body only when shown in place), then a
 * {@code > path} line for its saved response file and one for the cookie jar when it set cookies; or an error message.
 */
public class HttpResponsePresentation {
  private static final String FILE_PREFIX = "> ";

  @Nullable private final String myStatus;
  @Nullable private final String myHeader;
  @NotNull private final String myBody;
  private final boolean myInplace;
  private final boolean mySaveCookies;

  private HttpResponsePresentation(@Nullable String status, @Nullable String header, @NotNull String body, boolean inplace, boolean saveCookies) {
    myStatus = status;
    myHeader = header;
    myBody = body;
    myInplace = inplace;
    mySaveCookies = saveCookies;
  }

  @NotNull
  public static HttpResponsePresentation createResponse(@Nullable String header, @NotNull String body, @NotNull String status,
                                                        boolean inplace, boolean saveCookies) {
    return new HttpResponsePresentation(status, header, body, inplace, saveCookies);
  }

  @NotNull
  public static HttpResponsePresentation createErrorResponse(@NotNull String message) {
    return new HttpResponsePresentation(null, null, message, true, false);
  }

  /**
   * @param pathToFile the saved response file's name in the log directory, or a message telling why there is none
   * @param showBody   whether a body of the given type is printed in place
   */
  public void print(@NotNull Project project, @NotNull HttpResponseOutputAdapter printer, @Nullable String pathToFile,
                    @NotNull FileType fileType, @NotNull BooleanFunction<FileType> showBody) {
    if (myStatus != null) {
      printer.print(myStatus + "\n");
    }
    if (StringUtil.isNotEmpty(myHeader)) {
      printer.print(myHeader + "\n");
    }
    if (myInplace && showBody.fun(fileType)) {
      printer.print((myStatus != null ? "\n" : "") + myBody + "\n");
    }
    if (StringUtil.isNotEmpty(pathToFile)) {
      File file = new File(HttpRequestHistoryManager.getInstance(project).getLogDirectoryPath(), pathToFile);
      printer.print("\n" + (file.isFile() ? FILE_PREFIX + file.getPath() : pathToFile) + "\n");
    }
    if (mySaveCookies && myHeader != null && StringUtil.toLowerCase(myHeader).matches("(?s)(.*\n)?set-cookie:.*")) {
      printer.print(FILE_PREFIX + HttpRequestCookiesStorage.getInstance(project).getFile().getPath() + "\n");
    }
  }
}

/*
 * Chains two post-processors so that both can be passed where a single processor is expected.
 */
package com.intellij.ws.http.request.run;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells two post-processors, in order.
 */
public class HttpRequestCompositePostProcessor implements HttpRequestPostProcessor {
  @NotNull private final HttpRequestPostProcessor myFirst;
  @NotNull private final HttpRequestPostProcessor mySecond;

  public HttpRequestCompositePostProcessor(@NotNull HttpRequestPostProcessor first, @NotNull HttpRequestPostProcessor second) {
    myFirst = first;
    mySecond = second;
  }

  @Override
  public void onResponseExecuted(@Nullable String fileNameOrMessage) {
    // The first always runs before the second with the same argument, which may be null; if the
    // first throws, the second is not called.
    myFirst.onResponseExecuted(fileNameOrMessage);
    mySecond.onResponseExecuted(fileNameOrMessage);
  }
}

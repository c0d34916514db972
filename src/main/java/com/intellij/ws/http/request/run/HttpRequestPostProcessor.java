package com.intellij.ws.http.request.run;

import org.jetbrains.annotations.Nullable;

/**
 * Told once a response is logged: the name of its saved response file, or a message why there is none.
 */
public interface HttpRequestPostProcessor {
  HttpRequestPostProcessor EMPTY_PROCESSOR = fileNameOrMessage -> { };

  void onResponseExecuted(@Nullable String fileNameOrMessage);
}

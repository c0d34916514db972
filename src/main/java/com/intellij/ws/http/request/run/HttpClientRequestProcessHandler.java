package com.intellij.ws.http.request.run;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.progress.ProgressIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The process of a run of HTTP requests. Stopping it cancels a running response handler and ends the run with a
 * non-zero exit code, so results that come later are dropped.
 */
public class HttpClientRequestProcessHandler extends ProcessHandler {
  @Nullable private volatile ProgressIndicator myPostProcessorIndicator;

  public void setPostProcessorIndicator(@NotNull ProgressIndicator indicator) {
    myPostProcessorIndicator = indicator;
  }

  /**
   * Ends the run normally, once its last request is done.
   */
  public void finish() {
    notifyProcessTerminated(0);
  }

  @Override
  protected void destroyProcessImpl() {
    ProgressIndicator indicator = myPostProcessorIndicator;
    if (indicator != null) {
      indicator.cancel();
    }
    notifyProcessTerminated(1);
  }
}

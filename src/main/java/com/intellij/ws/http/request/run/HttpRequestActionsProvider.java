package com.intellij.ws.http.request.run;

import com.intellij.execution.Executor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.run.config.HttpSingleRequestExecutionConfig;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the actions that run one request, one action for each environment given.
 */
public interface HttpRequestActionsProvider {
  @NotNull
  List<AnAction> provideActions(@NotNull HttpRequest request, @NotNull Collection<String> environments);

  /**
   * Gives, for an executor, the provider of the actions that run a request with an environment, offered at an element of type T.
   */
  @NotNull
  static <T extends PsiElement> Function<Executor, HttpRequestActionsProvider> getRunWithEnvActionsProvider() {
    return executor -> (request, environments) -> ContainerUtil.map(
      environments, environment -> new RunHttpRequestAction.RunRequestWithEnvAction(new HttpSingleRequestExecutionConfig(request), environment, executor));
  }

  @NotNull
  static HttpRequestActionsProvider wrapToActionOrGroup(@NotNull Function<Executor, HttpRequestActionsProvider> provider, @NotNull Executor executor) {
    return provider.apply(executor);
  }
}

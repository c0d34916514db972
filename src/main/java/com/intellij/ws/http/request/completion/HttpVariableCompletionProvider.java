/*
 * Fills completion for variable references between braces in HTTP request files. The entry point
 * takes the caret's element in the original file and narrows the result set's prefix matcher to
 * the text typed so far. It then calls fillVariables, which each concrete provider implements.
 * getProvider creates either the environment provider, which lists indexed, global and dynamic
 * names, or the dynamic provider, which lists dynamic names only.
 */
package com.intellij.ws.http.request.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.http.request.environment.HttpRequestIndex;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;
import com.intellij.ws.http.request.run.HttpClientDynamicVariables;
import com.intellij.ws.http.request.run.HttpRequestGlobalContext;

import java.util.Collection;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Completion provider, which provides completions for environment and dynamic variables in http-request, inside {{ and }}
 */
public abstract class HttpVariableCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * A single handler built with the suffix "}}", shared by every lookup element that either
   * provider adds.
   */
  private static final HttpSuffixInsertHandler CLOSING_BRACES = new HttpSuffixInsertHandler("}}");
  /**
   * String form of the dynamic-sign element type, put in front of dynamic names by addDynamicSign.
   */
  private static final String DYNAMIC_SIGN = HttpRequestElementTypes.DYNAMIC_SIGN.toString();

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    // The element in the original file rather than the completion copy; when it is null, nothing
    // is offered.
    PsiElement element = parameters.getOriginalPosition();
    if (element != null) {
      addCompletions(parameters, result, element, 0);
    }
  }

  /**
   * @param parameters - completion parameters
   * @param result - completion result set
   * @param element - element, containing {{ and }} brackets
   */
  protected abstract void fillVariables(@NotNull CompletionParameters parameters,
                                        @NotNull CompletionResultSet result,
                                        @NotNull PsiElement element);

  void addCompletions(@NotNull CompletionParameters parameters,
                             @NotNull CompletionResultSet result,
                             @NotNull PsiElement element,
                             int variableNameOffset) {
    TextRange range = element.getTextRange();
    // A caret at the end offset also counts, since TextRange.contains excludes the end offset.
    if (range.contains(parameters.getOffset()) ||
        range.getEndOffset() == parameters.getOffset()) {
      int position = parameters.getOffset() - range.getStartOffset();
      // The prefix runs from variableNameOffset up to the caret; for element text abc starting at
      // 10, a caret at 12 and offset 0, position is 2 and the prefix is ab, while a caret at the
      // start gives an empty prefix.
      final String prefix = position != 0 ? element.getText().substring(variableNameOffset, position) : "";
      // Reassigning result passes the narrowed set to fillVariables; with the caret outside the
      // element, the incoming matcher is kept.
      result = result.withPrefixMatcher(prefix);
    }
    fillVariables(parameters, result, element);
  }

  @Contract("_ -> new")
  @NotNull
  static HttpVariableCompletionProvider getProvider(@NotNull ProviderType providerType) {
    // Each call builds a new provider; the default branch runs only for a ProviderType constant
    // that has no case here.
    switch (providerType) {
      case ENVIRONMENT_VARIABLE: return new HttpEnvironmentVariableCompletionProvider();
      case DYNAMIC_VARIABLE: return new HttpDynamicVariableCompletionProvider();
      default: throw new IllegalStateException("Unknown ProviderType");
    }
  }

  enum ProviderType {
    ENVIRONMENT_VARIABLE, DYNAMIC_VARIABLE
  }

  private static class HttpEnvironmentVariableCompletionProvider extends HttpVariableCompletionProvider {
    @Override
    protected void fillVariables(@NotNull CompletionParameters parameters,
                                 @NotNull CompletionResultSet result,
                                 @NotNull PsiElement element) {
      final Project project = element.getProject();
      // Names from the index for the containing file come first, then those of the global context,
      // then the dynamic names.
      fillEnvironmentVariables(result, HttpRequestIndex.getAllVariables(project, element.getContainingFile()));
      fillEnvironmentVariables(result, HttpRequestGlobalContext.getInstance(project).getAllVariables());
      // Here the sign becomes part of the lookup string itself, so it is matched and inserted
      // along with the name.
      HttpDynamicVariableCompletionProvider.fillDynamicVariables(result, ContainerUtil.map(HttpClientDynamicVariables.getAllNames(), v -> HttpDynamicVariableCompletionProvider.addDynamicSign(v)));
    }

    private static void fillEnvironmentVariables(@NotNull CompletionResultSet result, @NotNull Collection<String> variables) {
      for (String var : variables) {
        result.addElement(LookupElementBuilder.create(var)
                            .withIcon(PlatformIcons.VARIABLE_ICON)
                            .withInsertHandler(CLOSING_BRACES));
      }
    }
  }

  private static class HttpDynamicVariableCompletionProvider extends HttpVariableCompletionProvider {
    @Override
    protected void fillVariables(@NotNull CompletionParameters parameters,
                                 @NotNull CompletionResultSet result,
                                 @NotNull PsiElement element) {
      fillDynamicVariables(result, HttpClientDynamicVariables.getAllNames());
    }

    private static void fillDynamicVariables(@NotNull CompletionResultSet resultSet,
                                             @NotNull Collection<String> variables) {
      for (String var : variables) {
        // The lookup string stays the bare name and only the displayed text carries the sign, so
        // the sign shows in the list but is neither matched nor inserted.
        resultSet.addElement(LookupElementBuilder.create(var)
                               .withIcon(PlatformIcons.FUNCTION_ICON)
                               .withPresentableText(addDynamicSign(var))
                               .withInsertHandler(CLOSING_BRACES));
      }
    }

    @NotNull
    private static String addDynamicSign(@NotNull String name) {
      // A name that already starts with the sign comes back unchanged, so the sign is never
      // doubled.
      return name.startsWith(DYNAMIC_SIGN) ? name : DYNAMIC_SIGN + name;
    }
  }
}

/*
 * Provides reference support for variables written in message bodies. The body text is scanned for
 * variable ranges, each range is narrowed to the variable's name, and a reference over that range
 * is attached to the body element. Resolution walks the environments from the index, opens each
 * environment's JSON files and looks the name up inside the object named after that environment.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.json.JsonUtil;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.environment.HttpRequestIndex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Puts a reference on the name of each {{variable}} in a message body. It resolves to the variable's
 * property in the first environment file that defines it. Dynamic {{$name}} variables get none.
 */
public class HttpVariableInMessageBodyReferenceProvider extends PsiReferenceProvider {
  @Override
  public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    String body = element.getText();
    List<PsiReference> result = new ArrayList<>();
    // Ranges are offsets into the element's own text, as a reference range must be relative to its
    // element.
    for (TextRange variable : HttpRequestPsiUtils.collectVariablesRangesInMessageBody(body)) {
      TextRange name = HttpRequestPsiUtils.getVariableNameRange(body, variable);
      // DYNAMIC_SIGN's toString is its debug name "$", so a name such as $uuid gets no reference.
      if (!name.substring(body).startsWith(HttpRequestElementTypes.DYNAMIC_SIGN.toString())) {
        result.add(new HttpVariableReference(element, name));
      }
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }

  private static class HttpVariableReference extends PsiReferenceBase<PsiElement> {
    HttpVariableReference(@NotNull PsiElement element, @NotNull TextRange range) {
      super(element, range);
    }

    @Nullable
    @Override
    public PsiElement resolve() {
      Project project = myElement.getProject();
      PsiFile file = myElement.getContainingFile();
      // Environments and their files are tried in index order, and the first environment object
      // holding a property with this name wins.
      for (String environment : HttpRequestIndex.getAllEnvironments(project, file)) {
        for (VirtualFile envFile : HttpRequestIndex.getEnvironmentFiles(project, environment, file)) {
          PsiFile json = PsiManager.getInstance(project).findFile(envFile);
          // For environment dev, a file {"dev": {"host": "h"}} yields the dev object, and the
          // reference text host resolves to that property.
          JsonObject variables = JsonUtil.getPropertyValueOfType(
            JsonUtil.getTopLevelObject(json instanceof JsonFile ? (JsonFile)json : null), environment, JsonObject.class);
          JsonProperty property = variables != null ? variables.findProperty(getValue()) : null;
          if (property != null) return property;
        }
      }
      return null;
    }
  }
}

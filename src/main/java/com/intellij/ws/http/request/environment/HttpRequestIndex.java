/*
 * Finds environment files with getFiles, opens each as JSON PSI with toJson, and reads
 * environments as top-level properties whose values are objects. Nothing is cached: every public
 * call walks the directories and reads the files again. getVariables merges files in the order
 * getFiles returns, public before private, so later values replace earlier ones.
 */
package com.intellij.ws.http.request.environment;

import com.intellij.json.JsonUtil;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.json.psi.JsonValue;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the environments of request files: JSON files whose top-level object maps each
 * environment name to an object of variables. The files beside the request file are used; when
 * there are none, those anywhere in the project. Private files are read last, so their values win.
 */
public final class HttpRequestIndex {
  private HttpRequestIndex() {
  }

  @NotNull
  public static Collection<String> getAllEnvironments(@NotNull Project project, @Nullable PsiFile context) {
    // Sorted and deduplicated, so an environment defined in both a public and a private file
    // appears once.
    Collection<String> result = new TreeSet<>();
    for (VirtualFile file : getFiles(project, context)) {
      JsonObject top = JsonUtil.getTopLevelObject(toJson(project, file));
      // Files that are not JSON, or lack a top-level object, are skipped.
      if (top == null) continue;
      for (JsonProperty property : top.getPropertyList()) {
        // For {"dev": {...}, "version": 1} only dev counts, since the value of version is not an
        // object.
        if (property.getValue() instanceof JsonObject) result.add(property.getName());
      }
    }
    return result;
  }

  @NotNull
  public static Collection<String> getAllVariables(@NotNull Project project, @Nullable PsiFile context) {
    Collection<String> result = new TreeSet<>();
    for (String environment : getAllEnvironments(project, context)) {
      // Union of variable names over every environment, with one full read of the files per
      // environment.
      result.addAll(getAllVariables(project, environment, context));
    }
    return result;
  }

  @NotNull
  public static Collection<String> getAllVariables(@NotNull Project project, @NotNull String environment, @Nullable PsiFile context) {
    // An undefined environment gives an empty set.
    return new TreeSet<>(getVariables(project, environment, context).keySet());
  }

  @NotNull
  public static Collection<VirtualFile> getEnvironmentFiles(@NotNull Project project, @NotNull String environment, @Nullable PsiFile context) {
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile file : getFiles(project, context)) {
      if (JsonUtil.getPropertyValueOfType(JsonUtil.getTopLevelObject(toJson(project, file)), environment, JsonObject.class) != null) {
        result.add(file);
      }
    }
    return result;
  }

  @NotNull
  static Map<String, String> getVariables(@NotNull Project project, @NotNull String environment, @Nullable PsiFile context) {
    // Insertion-ordered; a later put for the same name replaces the value but keeps its first
    // position.
    Map<String, String> result = new LinkedHashMap<>();
    for (VirtualFile file : getEnvironmentFiles(project, environment, context)) {
      JsonObject variables = JsonUtil.getPropertyValueOfType(JsonUtil.getTopLevelObject(toJson(project, file)), environment, JsonObject.class);
      for (JsonProperty variable : variables.getPropertyList()) {
        JsonValue value = variable.getValue();
        // Strings are unquoted, other JSON values keep their source text and a missing value
        // becomes empty: public {"dev":{"host":"a","port":80}} plus private {"dev":{"host":"b"}}
        // yields host b and port 80.
        result.put(variable.getName(), value instanceof JsonStringLiteral ? ((JsonStringLiteral)value).getValue() : value != null ? value.getText() : "");
      }
    }
    return result;
  }

  @Nullable
  private static JsonFile toJson(@NotNull Project project, @NotNull VirtualFile file) {
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    // Null when the file has no PSI or is not parsed as JSON.
    return psiFile instanceof JsonFile ? (JsonFile)psiFile : null;
  }

  /**
   * The environment files of the context, public ones first.
   */
  @NotNull
  private static List<VirtualFile> getFiles(@NotNull Project project, @Nullable PsiFile context) {
    List<VirtualFile> result = new ArrayList<>();
    // getOriginalFile maps a copy, such as the one completion works on, back to the real file; a
    // file with no virtual file falls through to the project scan.
    VirtualFile contextFile = context != null ? context.getOriginalFile().getVirtualFile() : null;
    if (contextFile != null && contextFile.getParent() != null) {
      // Only files directly in the request's own directory, not in its subdirectories.
      collect(contextFile.getParent(), false, result);
    }
    // The project-wide scan runs only when no environment file sits beside the request.
    if (result.isEmpty() && project.getBasePath() != null) {
      VirtualFile base = LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
      if (base != null) collect(base, true, result);
    }
    // List.sort is stable and false sorts before true, so public files precede private ones while
    // each group keeps its directory-listing order.
    result.sort((a, b) -> Boolean.compare(HttpRequestEnvironmentInputFilter.isPrivateEnvironmentFile(a),
                                          HttpRequestEnvironmentInputFilter.isPrivateEnvironmentFile(b)));
    return result;
  }

  private static void collect(@NotNull VirtualFile directory, boolean recursive, @NotNull List<VirtualFile> result) {
    for (VirtualFile child : directory.getChildren()) {
      if (child.isDirectory()) {
        // Directories whose names start with a dot, such as .idea or .git, are not searched.
        if (recursive && !child.getName().startsWith(".")) collect(child, true, result);
      }
      else if (HttpRequestEnvironmentInputFilter.isEnvironmentFile(child)) {
        result.add(child);
      }
    }
  }
}

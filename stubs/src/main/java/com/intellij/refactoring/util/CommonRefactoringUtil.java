// Stand-in for the IDE platform API.
package com.intellij.refactoring.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.util.*;

public class CommonRefactoringUtil {
  public static final List<String> ourErrorHints = new ArrayList<>();

  public static void showErrorHint(Project project, Editor editor, String message, String title, String helpId) {
    // Only records the message; shows nothing.
    ourErrorHints.add(message);
  }
}

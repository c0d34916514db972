// Stand-in for the IDE platform API.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import java.util.*;

public class Messages {
  public static final List<String> ourQuestions = new ArrayList<>();
  public static String ourAnswer;

  public static String showInputDialog(Project project, String message, String title, Icon icon) {
    // Shows no dialog: records the question and returns the preset answer.
    ourQuestions.add(message);
    return ourAnswer;
  }
}

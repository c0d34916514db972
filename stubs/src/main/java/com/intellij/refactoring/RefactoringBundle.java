// Stand-in for the IDE platform API.
package com.intellij.refactoring;

public class RefactoringBundle {
  public static String getCannotRefactorMessage(String message) {
    return "Cannot perform refactoring." + (message == null ? "" : "\n" + message);
  }
}

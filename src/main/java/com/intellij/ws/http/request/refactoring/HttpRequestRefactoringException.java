package com.intellij.ws.http.request.refactoring;

/**
 * A request cannot be moved to the chosen file.
 */
public class HttpRequestRefactoringException extends Exception {
  public HttpRequestRefactoringException(String message) {
    super(message);
  }
}

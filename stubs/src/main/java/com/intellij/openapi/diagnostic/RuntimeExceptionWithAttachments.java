// Stand-in for the IDE platform API.
package com.intellij.openapi.diagnostic;

import java.util.Arrays;

public class RuntimeExceptionWithAttachments extends RuntimeException {
  public RuntimeExceptionWithAttachments(String message, Attachment... attachments) {
    super(message + "\n" + Arrays.toString(attachments));
  }
}

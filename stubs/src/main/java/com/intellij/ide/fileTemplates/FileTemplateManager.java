// Stand-in for the IDE platform API.
package com.intellij.ide.fileTemplates;

import java.io.*;
import java.nio.charset.StandardCharsets;

public class FileTemplateManager {
  private static final FileTemplateManager INSTANCE = new FileTemplateManager();

  public static FileTemplateManager getDefaultInstance() {
    return INSTANCE;
  }

  public FileTemplate getJ2eeTemplate(String templateName) {
    try (InputStream in = FileTemplateManager.class.getResourceAsStream("/fileTemplates/j2ee/" + templateName + ".ft")) {
      if (in == null) throw new IllegalStateException("No template " + templateName);
      return new FileTemplate(templateName, new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}

// Stand-in for the IDE platform API.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class FileTemplateManager {
  private static final FileTemplateManager INSTANCE = new FileTemplateManager();

  public static FileTemplateManager getDefaultInstance() {
    return INSTANCE;
  }

  /**
   * The project is ignored, so every project shares one manager rather than having its own.
   */
  public static FileTemplateManager getInstance(Project project) {
    return INSTANCE;
  }

  public FileTemplate getJ2eeTemplate(String templateName) {
    return load("j2ee", templateName);
  }

  public FileTemplate getInternalTemplate(String templateName) {
    return load("internal", templateName);
  }

  private static FileTemplate load(String folder, String templateName) {
    try (InputStream in = FileTemplateManager.class.getResourceAsStream("/fileTemplates/" + folder + "/" + templateName + ".ft")) {
      if (in == null) throw new IllegalStateException("No template " + templateName);
      return new FileTemplate(templateName, new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}

/*
 * Helpers for web-service features. They fill a J2EE file template from name/value pairs and write
 * a stream into a file under a module source root or a web facet root. They also start a live
 * template in an editor.
 */
package com.intellij.ws.utils;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of the web-service actions and framework support: file templates, sample files and live templates.
 */
public final class CommonWsUtils {
  private CommonWsUtils() {
  }

  public static String getFromFileTemplateWithCustomParameters(@NotNull String templateName, @NotNull String[] altNameValue) {
    final Properties properties = new Properties();
    // Entries are read as name then value; a trailing name without a value is ignored, so
    // {"A","1","B"} sets only A.
    for (int i = 0; i + 1 < altNameValue.length; i += 2) {
      properties.setProperty(altNameValue[i], altNameValue[i + 1]);
    }
    return FileTemplateManager.getDefaultInstance().getJ2eeTemplate(templateName).getText(properties);
  }

  public static String getDefaultClientCode(String packageName, String className, @NotNull String templateName) {
    return getFromFileTemplateWithCustomParameters(templateName, new String[]{"PACKAGE_NAME", packageName, "CLASS_NAME", className});
  }

  /** Writes path (folders, then file name) under the first source root, or the facet's if not inSourceRoot; null if none or kept. */
  @Nullable
  public static VirtualFile addFileToModuleFromTemplate(@NotNull String[] path, @NotNull InputStream content, boolean overwrite,
                                                        boolean inSourceRoot, @NotNull VirtualFile[] sourceRoots, @Nullable WebFacet facet) {
    // When inSourceRoot is set, the given source roots are used; otherwise the facet's roots are
    // used, or none when there is no facet, and with no root nothing is written.
    final VirtualFile[] roots = inSourceRoot ? sourceRoots : facet == null ? VirtualFile.EMPTY_ARRAY : facet.getFacetRoots();
    if (roots.length == 0) {
      return null;
    }
    try {
      // The path must hold at least the file name; all earlier elements are folders created as
      // needed, so {"a","b","F.java"} creates root/a/b and then writes F.java.
      final VirtualFile directory = VfsUtil.createDirectories(roots[0].getPath() + "/" + String.join("/", Arrays.copyOf(path, path.length - 1)));
      // Without overwrite, an existing file is left as it is and null is returned.
      if (!overwrite && directory.findChild(path[path.length - 1]) != null) {
        return null;
      }
      final VirtualFile file = directory.findOrCreateChildData(CommonWsUtils.class, path[path.length - 1]);
      // The content is read whole and decoded as UTF-8; an I/O failure is rethrown unchecked.
      VfsUtil.saveText(file, new String(content.readAllBytes(), StandardCharsets.UTF_8));
      return file;
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static void runTemplate(@NotNull Editor editor, @NotNull String templateName) {
    final Template template = TemplateSettings.getInstance().getTemplateById(templateName);
    if (template != null) {
      TemplateManager.getInstance(editor.getProject()).startTemplate(editor, template);
    }
  }
}

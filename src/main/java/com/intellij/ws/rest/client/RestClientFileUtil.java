package com.intellij.ws.rest.client;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Picks the file type for a response body by its MIME type.
 */
public final class RestClientFileUtil {
  private RestClientFileUtil() {
  }

  /**
   * The file type registered for the MIME subtype ("json" for {@code application/json} and
   * {@code application/problem+json}, "xml", "html" ...); plain text when none is.
   */
  @NotNull
  public static FileType findFileType(@Nullable String mimeType) {
    if (StringUtil.isEmpty(mimeType)) return PlainTextFileType.INSTANCE;
    String subtype = mimeType.substring(mimeType.indexOf('/') + 1).split(";")[0].trim().toLowerCase();
    String extension = subtype.substring(subtype.lastIndexOf('+') + 1);
    FileType type = FileTypeManager.getInstance().getFileTypeByExtension(extension);
    return type != null ? type : PlainTextFileType.INSTANCE;
  }
}

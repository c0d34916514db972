/*
 * Holds one multipart part. The two create factories set either a file with its file name or a
 * text, never both, and headers are added afterwards. RestClientControllerImpl.createEntity reads
 * the getters to build the HttpClient part, and toPsiRepresentation writes the same part back as
 * request-file text.
 */
package com.intellij.ws.rest.client;

import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One part of a multipart body: a file or a text, with its name, content type and headers.
 */
public class RestClientFormBodyPart {
  private final String myName;
  @Nullable private final String myFileName;
  @Nullable private final File myFile;
  @Nullable private final String myText;
  @Nullable private final String myContentType;
  /**
   * getHeaders returns this list itself, not a copy, so additions through either path land here.
   */
  private final List<RestClientRequest.KeyValuePair> myHeaders = new ArrayList<>();

  /**
   * The constructor is private, so only the factories create parts, each with exactly one of file
   * or text.
   */
  private RestClientFormBodyPart(String name, @Nullable String fileName, @Nullable File file, @Nullable String text, @Nullable String contentType) {
    myName = name;
    myFileName = fileName;
    myFile = file;
    myText = text;
    myContentType = contentType;
  }

  @NotNull
  public static RestClientFormBodyPart create(@NotNull String name, @NotNull String fileName, @NotNull File file, @Nullable String contentType) {
    return new RestClientFormBodyPart(name, fileName, file, null, contentType);
  }

  @NotNull
  public static RestClientFormBodyPart create(@NotNull String name, @NotNull String text, @Nullable String contentType) {
    return new RestClientFormBodyPart(name, null, null, text, contentType);
  }

  public void addHeader(@NotNull String name, @NotNull String value) {
    myHeaders.add(new RestClientRequest.KeyValuePair(name, value));
  }

  public String getName() {
    return myName;
  }

  @Nullable
  public String getFileName() {
    return myFileName;
  }

  @Nullable
  public File getFile() {
    return myFile;
  }

  @Nullable
  public String getText() {
    return myText;
  }

  @Nullable
  public String getContentType() {
    return myContentType;
  }

  public List<RestClientRequest.KeyValuePair> getHeaders() {
    return myHeaders;
  }

  /**
   * The part as written between two boundary lines of a request file: its headers (a
   * Content-Disposition one when none was given), a blank line, then the text or a "< path" line.
   */
  @NotNull
  public String toPsiRepresentation() {
    StringBuilder result = new StringBuilder();
    // The generated Content-Disposition and Content-Type lines are written only when no header
    // named Content-Disposition, in any case, was added. Once the user supplies one, the part's
    // content type is no longer written from the field either.
    if (myHeaders.stream().noneMatch(header -> header.getKey().equalsIgnoreCase("Content-Disposition"))) {
      result.append("Content-Disposition: form-data; name=\"").append(myName).append('"');
      // The filename attribute appears only for file parts, because text parts have no file name.
      if (myFileName != null) result.append("; filename=\"").append(myFileName).append('"');
      result.append('\n');
      // The Content-Type line is skipped when the type is null or empty.
      if (StringUtil.isNotEmpty(myContentType)) result.append("Content-Type: ").append(myContentType).append('\n');
    }
    for (RestClientRequest.KeyValuePair header : myHeaders) {
      result.append(header.getKey()).append(": ").append(header.getValue()).append('\n');
    }
    result.append('\n');
    // For example, a part named "doc" holding file C:\tmp\a.txt gives "Content-Disposition:
    // form-data; name=\"doc\"; filename=\"a.txt\"", a blank line, then "< C:/tmp/a.txt".
    // Backslashes become forward slashes, and a null text becomes an empty body.
    result.append(myFile != null ? "< " + myFile.getPath().replace('\\', '/') : StringUtil.notNullize(myText));
    return result.toString();
  }
}

/*
 * Holds a received response as built by RestClientControllerImpl.send: the status line and header
 * array as HttpClient gave them, the content type, and the body already decoded to a string.
 */
package com.intellij.ws.rest.client;

import org.apache.http.Header;
import org.apache.http.StatusLine;
import org.apache.http.entity.ContentType;
import org.jetbrains.annotations.NotNull;

/**
 * A response as received: status line, headers, content type and the body as text.
 */
public class RestClientResponse {
  private final StatusLine myStatusLine;
  private final Header[] myHeaders;
  private final ContentType myContentType;
  private final String myContent;

  public RestClientResponse(@NotNull StatusLine statusLine, @NotNull Header[] headers, @NotNull ContentType contentType, @NotNull String content) {
    myStatusLine = statusLine;
    myHeaders = headers;
    myContentType = contentType;
    myContent = content;
  }

  @NotNull
  public StatusLine getStatusLine() {
    return myStatusLine;
  }

  @NotNull
  public Header[] getAllHeaders() {
    return myHeaders;
  }

  @NotNull
  public ContentType getContentType() {
    return myContentType;
  }

  @NotNull
  public String getContent() {
    return myContent;
  }

  public long getContentLength() {
    // The length is counted in UTF-16 characters of the decoded body, not in bytes. For example,
    // "é" counts 1 although UTF-8 sends it as two bytes.
    return myContent.length();
  }
}

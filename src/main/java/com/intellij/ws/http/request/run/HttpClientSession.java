/*
 * Copies a REST client response into objects with public fields: a new external client for the
 * project, the header array, a MIME type and charset pair, the body text and the status code.
 * create builds all of them from one response; the nested header type looks up values
 * case-insensitively and prints headers one per line.
 */
package com.intellij.ws.http.request.run;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ws.rest.client.RestClientResponse;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.http.Header;
import org.apache.http.entity.ContentType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpClientSession {
  public HttpClientExternal client;
  public HttpResponseHeaders headers;
  public HttpResponseContentType contentType;
  public String content;
  public int statusCode;

  public HttpClientSession( @NotNull HttpClientExternal client,
                            @NotNull HttpResponseHeaders headers,
                            @NotNull HttpResponseContentType contentType,
                            @NotNull String content,
                            int statusCode ) {
    this.client = client;
    this.headers = headers;
    this.contentType = contentType;
    this.content = content;
    this.statusCode = statusCode;
  }

  @NotNull
  public static HttpClientSession create( @NotNull Project project, @NotNull RestClientResponse response ) {
    HttpClientExternal client = new HttpClientExternal( project );
    HttpResponseHeaders headers = new HttpResponseHeaders( response.getAllHeaders() );
    ContentType type = response.getContentType();
    // A missing charset is stored as an empty string, so toString then gives, for example,
    // "text/plain; charset=".
    Charset charset = type.getCharset();
    HttpResponseContentType contentType =
      new HttpResponseContentType( type.getMimeType(), (charset != null) ? charset.name() : "" );

    return new HttpClientSession( client, headers, contentType, response.getContent(), response.getStatusLine().getStatusCode() );
  }

  public static class HttpResponseHeaders {
    private static final String EMPTY_HEADERS = "Empty";

    public Header[] headers;

    public HttpResponseHeaders( Header[] headers ) {
      this.headers = headers;
    }

    @Nullable
    public String valueOf( @NotNull String name ) {
      // Names match case-insensitively, so "content-type" finds "Content-Type"; the first match
      // wins, and null means no header had that name.
      for ( Header header : headers ) {
        if ( StringUtil.equalsIgnoreCase( header.getName(), name ) ) {
          return header.getValue();
        }
      }
      return null;
    }

    @Nullable
    public List<String> valuesOf( @NotNull String name ) {
      // Collects every match in header order; when none match it returns an empty list, not null.
      List<String> values = new ArrayList<>();
      for ( Header header : headers ) {
        if ( StringUtil.equalsIgnoreCase( header.getName(), name ) ) {
          values.add( header.getValue() );
        }
      }
      return values;
    }

    @Override
    public String toString() {
      // No headers print as "Empty"; otherwise each prints as "Name: value", joined by newlines
      // with no trailing newline.
      if ( headers.length == 0 ) {
        return EMPTY_HEADERS;
      }
      else {
        return Stream.of( headers )
          .map( header -> header.getName() + ": " + header.getValue() )
          .collect( Collectors.joining( "\n" ) );
      }
    }
  }

  public static class HttpResponseContentType {
    public String mimeType;
    public String charset;

    public HttpResponseContentType( String mimeType, String charset ) {
      this.mimeType = mimeType;
      this.charset = charset;
    }

    @Override
    public String toString() {
      return mimeType + "; charset=" + charset;
    }
  }
}

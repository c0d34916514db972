package com.intellij.ws.rest.client;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.cookie.Cookie;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A request ready to be sent: method, URL, query parameters, headers, credentials, cookies and body.
 */
public class RestClientRequest {
  public HttpRequestConfig config = new HttpRequestConfig(true, true, true);
  public String httpMethod;
  /**
   * The URL as written, possibly with its query; {@link #getURL()} drops the query, which
   * {@link #parameters} hold.
   */
  public String urlBase;
  public String urlPath = "";
  public boolean parametersEnabled;
  public List<KeyValuePair> parameters = new ArrayList<>();
  public List<KeyValuePair> headers = new ArrayList<>();
  @Nullable public AuthData authData;
  public List<Cookie> cookies = new ArrayList<>();
  public boolean isFileUpload;
  public List<RestClientFormBodyPart> formBodyPart = new ArrayList<>();
  public String multipartBoundary;
  public boolean haveFileToSend;
  public String filesToSend = "";
  public boolean haveTextToSend;
  public String textToSend = "";
  private boolean myEmptyCredentials;

  @NotNull
  public String getURL() {
    String base = urlBase == null ? "" : urlBase;
    int query = base.indexOf('?');
    return (query < 0 ? base : base.substring(0, query)) + (urlPath == null ? "" : urlPath);
  }

  /**
   * True when the request is sent with the credentials of the operating system.
   */
  public boolean isEmptyCredentials() {
    return myEmptyCredentials;
  }

  public void setEmptyCredentials() {
    myEmptyCredentials = true;
  }

  @Nullable
  public List<String> getHeadersValue(@NotNull String name) {
    List<String> values = new ArrayList<>();
    for (KeyValuePair header : headers) {
      if (name.equalsIgnoreCase(header.getKey())) values.add(header.getValue());
    }
    return values.isEmpty() ? null : values;
  }

  public void deleteHeader(@NotNull String name) {
    headers.removeIf(header -> name.equalsIgnoreCase(header.getKey()));
  }

  public void addCookie(@NotNull Cookie cookie) {
    cookies.add(cookie);
  }

  public static class KeyValuePair {
    private final String myKey;
    private final String myValue;

    public KeyValuePair(String key, String value) {
      myKey = key;
      myValue = value;
    }

    public String getKey() {
      return myKey;
    }

    public String getValue() {
      return myValue;
    }
  }

  /**
   * Credentials of an Authorization header, with the scope that names their scheme.
   */
  public static class AuthData {
    private final AuthScope myScope;
    private final Credentials myCredentials;

    public AuthData(@NotNull AuthScope scope, @NotNull Credentials credentials) {
      myScope = scope;
      myCredentials = credentials;
    }

    @NotNull
    public AuthScope getScope() {
      return myScope;
    }

    @NotNull
    public Credentials getAuthCredentials() {
      return myCredentials;
    }
  }
}

package com.intellij.ws.rest.client;

/**
 * Options of one request, set by the tags of its doc comment: each is on unless its tag is there.
 */
public class HttpRequestConfig {
  public boolean myFollowRedirects;
  public boolean myLogResponse;
  public boolean mySaveCookies;

  public HttpRequestConfig(boolean followRedirects, boolean logResponse, boolean saveCookies) {
    myFollowRedirects = followRedirects;
    myLogResponse = logResponse;
    mySaveCookies = saveCookies;
  }

  public boolean isFollowRedirects() {
    return myFollowRedirects;
  }

  public boolean isLogResponse() {
    return myLogResponse;
  }

  public boolean isSaveCookies() {
    return mySaveCookies;
  }
}

package com.intellij.ws.http.request.run.config;

/**
 * What a request run configuration runs: every request of its file, or the one at its index.
 */
public enum HttpRequestRunType {
  ALL_IN_FILE, SINGLE_REQUEST
}

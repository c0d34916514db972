/*
 * Turns one parsed header into part of an outgoing RestClientRequest. create picks one of two
 * shared, stateless instances by header name. The plain one appends the name and the substituted
 * value to the request's headers. The Authorization one sets Basic credentials instead when the
 * value has the right shape, and otherwise behaves like the plain one.
 */
package com.intellij.ws.http.request;

import com.intellij.ws.http.request.psi.HttpHeaderField;
import com.intellij.ws.http.request.run.HttpRequestValidationException;
import com.intellij.ws.rest.client.RestClientRequest;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.jetbrains.annotations.NotNull;

/**
 * Puts a header of a parsed request into a {@link RestClientRequest}. An
 * {@code Authorization: Basic user password} header becomes the request's credentials; any other
 * header is added with its variables filled in.
 */
public class HttpHeaderFieldPreprocessor {
  private static final HttpHeaderFieldPreprocessor PLAIN = new HttpHeaderFieldPreprocessor();
  private static final HttpHeaderFieldPreprocessor AUTHORIZATION = new HttpHeaderFieldPreprocessor() {
    @Override
    public void addHeader(@NotNull RestClientRequest request, @NotNull HttpHeaderField field, @NotNull HttpRequestVariableSubstitutor substitutor)
      throws HttpRequestValidationException {
      // Variables are substituted before the value is split on runs of whitespace, so "Basic user
      // pass" gives three parts.
      String[] parts = field.getValue(substitutor).trim().split("\\s+");
      // Only exactly three parts with a Basic scheme, in any letter case, become credentials; a
      // two-part value, such as an already encoded token, falls through and is sent as an ordinary
      // header.
      if (parts.length == 3 && parts[0].equalsIgnoreCase("Basic")) {
        // The scope matches any host, port and realm, with the scheme word from the header as the
        // auth scheme.
        request.authData = new RestClientRequest.AuthData(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM, parts[0]),
                                                          new UsernamePasswordCredentials(parts[1], parts[2]));
      }
      else {
        super.addHeader(request, field, substitutor);
      }
    }
  };

  @NotNull
  public static HttpHeaderFieldPreprocessor create(@NotNull String headerName) {
    // The name is trimmed and compared ignoring case, so " authorization" also gets the credential
    // handling.
    return headerName.trim().equalsIgnoreCase("Authorization") ? AUTHORIZATION : PLAIN;
  }

  public void addHeader(@NotNull RestClientRequest request, @NotNull HttpHeaderField field, @NotNull HttpRequestVariableSubstitutor substitutor)
    throws HttpRequestValidationException {
    // The name is added as written; only the value goes through the substitutor.
    request.headers.add(new RestClientRequest.KeyValuePair(field.getName(), field.getValue(substitutor)));
  }
}

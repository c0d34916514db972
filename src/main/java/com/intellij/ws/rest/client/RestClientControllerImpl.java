/*
 * Turns a RestClientRequest into an Apache HttpClient request and sends it, reporting the outcome
 * to a RestClientResponseListener. onGoButtonClick picks the thread. send builds a fresh cookie
 * store, config and client for every request. createHttpRequest assembles the URI, headers, body
 * and Basic authorization header. createEntity chooses between a multipart, file or text body.
 * Whatever the outcome, send ends by handing the request to addToHistory, together with the
 * response, or null when sending failed before a response was read; subclasses may override
 * addToHistory.
 */
package com.intellij.ws.rest.client;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ws.http.request.run.HttpRequestHistoryManager;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.FormBodyPartBuilder;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sends a {@link RestClientRequest} with Apache HttpClient, tells a {@link RestClientResponseListener} the response,
 * the cookies it set or the failure, then hands the request and its response to {@link #addToHistory}.
 */
public class RestClientControllerImpl {
  private final Project myProject;

  public RestClientControllerImpl(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Sends the request on the calling thread, or on a pooled thread when {@code async} is set.
   */
  public void onGoButtonClick(@NotNull RestClientRequest request, boolean async, @NotNull RestClientResponseListener listener) {
    if (async) {
      // The future is not kept, so the caller cannot wait for the result, and every listener call
      // then happens on a pool thread.
      CompletableFuture.runAsync(() -> send(request, listener));
    }
    else {
      send(request, listener);
    }
  }

  /**
   * Called once the request is done, with its response or null when it failed; logs it in the request history.
   */
  protected void addToHistory(@NotNull Project project, @NotNull RestClientRequest request, @Nullable RestClientResponse response) {
    HttpRequestHistoryManager.getInstance(project).addToHistory(request, response);
  }

  private void send(@NotNull RestClientRequest request, @NotNull RestClientResponseListener listener) {
    // The request's cookies go in a store that the client matches by host and path, and that takes the response's;
    // each one it takes is kept, the expired ones that delete a stored cookie too.
    List<Cookie> newCookies = new ArrayList<>();
    // The override records every cookie that enters the store, both those copied from the request
    // and those the client takes from Set-Cookie headers.
    BasicCookieStore cookieStore = new BasicCookieStore() {
      @Override
      public synchronized void addCookie(Cookie cookie) {
        super.addCookie(cookie);
        newCookies.add(cookie);
      }
    };
    // The request's own cookies pass through the recording addCookie too; they are removed from
    // the new-cookie list after the response.
    request.cookies.forEach(cookieStore::addCookie);
    HttpClientContext context = HttpClientContext.create();
    context.setCookieStore(cookieStore);
    // The redirect setting follows the request's config, and the STANDARD spec decides which
    // response cookies the store accepts.
    RequestConfig config = RequestConfig.custom()
      .setRedirectsEnabled(request.config.isFollowRedirects())
      .setCookieSpec(CookieSpecs.STANDARD)
      .build();
    RestClientResponse response = null;
    // A new client per call means no connections or cookies are shared between sends, and
    // try-with-resources closes both the response and the client.
    try (CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config).build();
         CloseableHttpResponse httpResponse = client.execute(createHttpRequest(request, context), context)) {
      HttpEntity entity = httpResponse.getEntity();
      // A response without an entity, such as a reply to HEAD, gets the text default type and an
      // empty body. A body whose entity names no charset is decoded as UTF-8.
      ContentType contentType = entity != null ? ContentType.getOrDefault(entity) : ContentType.DEFAULT_TEXT;
      String body = entity != null ? EntityUtils.toString(entity, StandardCharsets.UTF_8) : "";
      response = new RestClientResponse(httpResponse.getStatusLine(), httpResponse.getAllHeaders(), contentType, body);

      // This drops the request's own cookie objects, so only cookies the response set remain.
      newCookies.removeIf(cookie -> request.cookies.contains(cookie));
      // The listener hears about cookies only when saving is enabled and the response actually set
      // some.
      if (request.config.isSaveCookies() && !newCookies.isEmpty()) {
        listener.onSetCookies(newCookies);
      }
      // Each header becomes "Name: value" on its own line; for example, two headers give "A: 1\nB:
      // 2".
      String headers = Stream.of(response.getAllHeaders())
        .map(header -> header.getName() + ": " + header.getValue())
        .collect(Collectors.joining("\n"));
      listener.onResponse(headers, body, contentType.getMimeType(), httpResponse.getStatusLine().toString());
    }
    catch (IOException | HttpException | URISyntaxException e) {
      // When the exception has no message, its simple class name is used instead, so the listener
      // never receives null.
      listener.onErrorResponse(e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
    }
    // This runs on both the success and the failure path, after the listener has been told.
    addToHistory(myProject, request, response);
  }

  @NotNull
  private static HttpUriRequest createHttpRequest(@NotNull RestClientRequest request, @NotNull HttpClientContext context)
    throws URISyntaxException, HttpException {
    // Parameters are sent as they were written in the query.
    String query = StringUtil.join(request.parameters, parameter -> parameter.getKey() + "=" + parameter.getValue(), "&");
    // getURL strips any query from the base, and the parameters are appended unencoded. For
    // example, pairs a=1 and b=2 give "…?a=1&b=2", while no parameters add nothing. Characters
    // that are illegal in a URI raise URISyntaxException, which send reports as an error.
    RequestBuilder builder = RequestBuilder.create(request.httpMethod)
      .setUri(new URI(request.getURL() + (query.isEmpty() ? "" : "?" + query)));
    // addHeader keeps duplicates, so a header written twice is sent twice.
    for (RestClientRequest.KeyValuePair header : request.headers) {
      builder.addHeader(header.getKey(), header.getValue());
    }
    HttpEntity entity = createEntity(request);
    if (entity != null) {
      builder.setEntity(entity);
    }
    HttpUriRequest result = builder.build();
    if (request.authData != null) {
      // authenticate needs the built request, so the Basic header is added after build(), next to
      // any Authorization header the user wrote.
      result.addHeader(new BasicScheme().authenticate(request.authData.getAuthCredentials(), result, context));
    }
    return result;
  }

  @Nullable
  private static HttpEntity createEntity(@NotNull RestClientRequest request) {
    // A multipart body is built only when file upload is on and there is at least one part;
    // otherwise a single body is chosen below.
    if (request.isFileUpload && !request.formBodyPart.isEmpty()) {
      MultipartEntityBuilder builder = MultipartEntityBuilder.create();
      // Without an explicit boundary, the builder generates one.
      if (request.multipartBoundary != null) {
        builder.setBoundary(request.multipartBoundary);
      }
      for (RestClientFormBodyPart part : request.formBodyPart) {
        String type = part.getContentType();
        // A file part defaults to application/octet-stream. A text part defaults to text/plain and
        // gets UTF-8 when its type names no charset. Null text is sent as an empty string.
        ContentBody body = part.getFile() != null
                           ? new FileBody(part.getFile(), type != null ? ContentType.parse(type) : ContentType.DEFAULT_BINARY, part.getFileName())
                           : new StringBody(StringUtil.notNullize(part.getText()), withCharset(ContentType.parse(type != null ? type : "text/plain")));
        FormBodyPartBuilder partBuilder = FormBodyPartBuilder.create(part.getName(), body);
        for (RestClientRequest.KeyValuePair header : part.getHeaders()) {
          // setField replaces a field of the same name, so a Content-Disposition given here takes
          // the place of the one the builder would derive from the part name.
          partBuilder.setField(header.getKey(), header.getValue());
        }
        builder.addPart(partBuilder.build());
      }
      return builder.build();
    }
    // Only the first Content-Type header counts, and text/plain is the fallback. For example,
    // "application/json" becomes "application/json; charset=UTF-8".
    List<String> types = request.getHeadersValue("Content-Type");
    ContentType contentType = withCharset(ContentType.parse(types != null ? types.get(0) : "text/plain"));
    // The file wins when both the file and text flags are set; an empty file path falls through to
    // the text check.
    if (request.haveFileToSend && StringUtil.isNotEmpty(request.filesToSend)) {
      return new FileEntity(new File(request.filesToSend), contentType);
    }
    if (request.haveTextToSend) {
      return new StringEntity(request.textToSend, contentType);
    }
    // With no body chosen, the request carries no entity, as a plain GET does.
    return null;
  }

  @NotNull
  private static ContentType withCharset(@NotNull ContentType type) {
    return type.getCharset() != null ? type : type.withCharset(StandardCharsets.UTF_8);
  }
}

package com.intellij.ws.http.request.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A body made of text and input-file messages.
 */
public interface HttpRequestMessagesGroup extends HttpRequestBody {
  @NotNull
  List<HttpRequestMessage> getRequestMessageList();
}
